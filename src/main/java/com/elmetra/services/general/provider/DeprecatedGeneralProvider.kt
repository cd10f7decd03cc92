/*
 * Content provider that answers every query, whatever its URI, projection or selection, with a
 * one-column cursor named forecasts. That cursor holds one row: the stored general weather from
 * SpDataSource, turned into JSON by Gson. Insert, update, delete and getType change nothing and
 * return null or 0.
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

@Deprecated(message = "兼容旧版本")
class DeprecatedGeneralProvider : ContentProvider() {

    companion object {
        private val TAG = DeprecatedGeneralProvider::class.java.simpleName
    }


    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    override fun onCreate(): Boolean {
        // Needs no setup, because query fetches the data source on each call through the
        // application context.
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
            // If reading or serializing throws, the trace is printed and the cursor is returned
            // with its column but no rows, so callers must handle an empty result.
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
