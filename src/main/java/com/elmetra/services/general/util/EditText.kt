package com.elmetra.services.general.util

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText

/**
 * beforeTextChanged performs an action before the [CharSequence] within this [EditText] is changed.
 */
fun EditText.addBeforeTextChanged(action: (text: CharSequence?, start: Int, count: Int, after: Int) -> Unit) {
    // Each helper registers a separate watcher, and that watcher's other two callbacks do nothing.
    addTextChangedListener(beforeTextChanged = action)
}

/**
 * onTextChanged should be used to perform an action after the [CharSequence] within this [EditText] is changed.
 */
fun EditText.addOnTextChanged(action: (text: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
    addTextChangedListener(onTextChanged = action)
}

/**
 * afterTextChanged should be used to perform an action after the [CharSequence] within this [EditText] is changed.
 */
fun EditText.addAfterTextChanged(action: (text: Editable?) -> Unit) {
    addTextChangedListener(afterTextChanged = action)
}

/**
 * addTextChangedListener allows to add scoped callbacks to a [TextWatcher] and add it to the [EditText]'s watchers.
 */
fun EditText.addTextChangedListener(
    beforeTextChanged: ((text: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null,
    onTextChanged: ((text: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null,
    afterTextChanged: ((Editable?) -> Unit)? = null
) {
    // Every call adds another watcher. Nothing here removes one, so repeated calls stack
    // callbacks.
    addTextChangedListener(
        object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                beforeTextChanged?.invoke(text, start, count, after)
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                onTextChanged?.invoke(text, start, before, count)
            }

            override fun afterTextChanged(text: Editable) {
                afterTextChanged?.invoke(text)
            }
        }
    )
}

/**
 * 输入法点击搜索、完成或下一步时，回调去除首尾空白后的输入内容
 */
fun EditText.setOnSearchListener(action: (String) -> Unit) {
    // Replaces any editor action listener set earlier, because the view keeps only one.
    this.setOnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_NEXT) {
            // Blank input still calls action, with an empty string.
            val searchContent = view.text.toString().trim()
            action(searchContent)
            // Returning true consumes the action, so the default handling, such as moving focus on
            // NEXT, is skipped. Other actions return false and keep their default handling.
            return@setOnEditorActionListener true
        }
        false
    }
}
