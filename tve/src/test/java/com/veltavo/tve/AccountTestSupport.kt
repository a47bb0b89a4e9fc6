package com.veltavo.tve

import android.app.Activity
import com.welrevel.watcher.AppDriver
import stub.content.ContentServer
import java.io.File
import java.nio.file.Files

/** Starts the app from its launcher, past the first start's welcome screen, to the main screen. */
fun openMain(driver: AppDriver): Activity {
    driver.launch(AppDriver.launchIntent(null))
    return driver.tap("OK")
}

/** The main screen's account tab. */
fun openAccount(driver: AppDriver): Activity {
    openMain(driver)
    return driver.tap("Account")
}

/** The system back button on the screen on top. */
fun back(driver: AppDriver): Activity {
    driver.current().onBackPressed()
    return driver.settle()
}

/** Starts the content server on a copy of the catalog changed by [change]. */
fun startServerWith(change: (String) -> String) {
    val content = Files.createTempDirectory("content").toFile().apply { deleteOnExit() }
    File("stubs/content").listFiles()!!.forEach { it.copyTo(File(content, it.name)).deleteOnExit() }
    val catalog = File(content, "catalog.json")
    catalog.writeText(change(catalog.readText()))
    ContentServer.start(Integer.getInteger("content.port", 8089), catalog)
}
