package app.update

// UpdateState is a Java class; these give Kotlin its data-class forms: a constructor with defaults
// and named arguments (the plain state is NONE with progress -1 and no error), and copy().

fun UpdateState(
    versionCode: Int = 0,
    versionName: String = "",
    notes: String = "",
    required: Boolean = false,
    blocking: Boolean = false,
    stage: UpdateStage = UpdateStage.NONE,
    progress: Int = -1,
    prompt: Boolean = false,
    error: String? = ""
): UpdateState = UpdateState(stage, versionCode, versionName, notes, progress, required, blocking, prompt, error)

fun UpdateState.copy(
    stage: UpdateStage = this.stage,
    progress: Int = this.progress,
    blocking: Boolean = this.blocking,
    prompt: Boolean = this.prompt,
    error: String? = this.error
): UpdateState = UpdateState(stage, versionCode, versionName, notes, progress, required, blocking, prompt, error)
