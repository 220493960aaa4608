package ads

/** The public app-open ad: a loader per manager id. */
abstract class AppOpenAdBase
