/*
 * The application class named in the manifest. Its statics give the rest of the app the running
 * application, its context, the DAO session and the installed version. onCreate sets the instance
 * before anything can reach DBHelper, whose DB_PATH reads getInstance() when its class loads; its
 * base class builds the Hilt graph (DaggerColorcatchComponent) in super.onCreate(). It then opens
 * the settings store and starts the colour-measuring device controller with the build's
 * measuring modes. The database itself is opened on first use of daoSession; its first-run set-up
 * and updates are InstallationWorker's.
 */
package com.renrito.colorcatch.applaunching.domain

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.renrito.colorcatch.core.persistance.DBHelper
import com.renrito.colorcatch.customization.Customization
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.cxcolorcatch.CXColorcatchController
import unnamed.DaoSession

class ColorcatchApplication : Hilt_ColorcatchApplication(), Configuration.Provider {

    /** One helper for the whole application, so every caller shares its cached session. */
    private val dbHelper by lazy { DBHelper() }

    /** WorkManager starts on first use, with the default configuration. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        application = this
        super.onCreate()
        AppDataStore.initialize(this)
        CXColorcatchController.init(this, ProcessLifecycleOwner.get(), HashMap<String, Any>())
        CXColorcatchController.getInstance().addModes(Customization.getDeviceDrivers())
    }

    companion object {
        private lateinit var application: ColorcatchApplication

        @JvmStatic
        fun getInstance(): ColorcatchApplication = application

        @JvmStatic
        val appContext: Context
            get() = application.applicationContext

        /** The session of the app database, opened (and created or upgraded) on first use. */
        @JvmStatic
        val daoSession: DaoSession
            get() = application.dbHelper.getSession(false)

        /** The version code of the installed package, shown on the splash screen. */
        @JvmStatic
        val versionCode: Int
            get() = PackageInfoCompat.getLongVersionCode(
                application.packageManager.getPackageInfo(application.packageName, 0)
            ).toInt()

        /** The installed version, in the form AppDataStore stores and the version gates compare. */
        @JvmStatic
        fun currentVersion(): Double = versionCode.toDouble()
    }
}
