/*
 * Content provider that answers any query with a single-column cursor named forecasts. Its one row
 * is the general weather held by SpDataSource, serialized to JSON by Gson, and the URI,
 * projection, selection and sort order are ignored. Writes and getType do nothing and report null
 * or zero rows.
 */
package com.elmetra.services.general.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.google.gson.Gson
import com.elmetra.services.general.GeneralApp
import com.elmetra.services.general.core.data.sp.SpDataSource
import com.elmetra.services.general.util.logD

class GeneralProvider : ContentProvider() {

    companion object {
        private val TAG = GeneralProvider::class.java.simpleName
    }


    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Returns true with no setup, because SpDataSource is looked up during each query.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        logD(TAG, "query...  uri: $uri")

        val cursor = MatrixCursor(arrayOf("forecasts"))
        try {
            // A failure while reading or serializing is printed, and the cursor still comes back
            // with the forecasts column and zero rows.
            cursor.addRow(arrayOf(Gson().toJson(SpDataSource.getInstance(GeneralApp.app).generalWeather)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
