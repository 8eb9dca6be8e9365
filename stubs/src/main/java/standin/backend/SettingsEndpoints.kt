package standin.backend

// The settings area's endpoints over [AppServer]: the version check answers with the release the server holds.

internal fun AppServer.settingsEndpoints() {
    // An empty answer (version code 0) when nothing is published: no update for any installed version.
    backend.on("user/app/checkVersion") { latestRelease }
}
