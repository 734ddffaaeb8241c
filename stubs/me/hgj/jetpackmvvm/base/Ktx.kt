/*
 * Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm), which no registry serves: the
 * provider that keeps the Application as Ktx.app, created with the app (declared in the manifest).
 */
package me.hgj.jetpackmvvm.base

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class Ktx : ContentProvider() {
    companion object {
        lateinit var app: Application
    }

    /**
     * Only stores app here, unlike the library's provider, which also starts watching activity and
     * app lifecycles.
     */
    override fun onCreate(): Boolean {
        app = context!!.applicationContext as Application
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
