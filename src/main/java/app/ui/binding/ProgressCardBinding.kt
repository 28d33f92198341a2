/*
 * Gives the views of one ProgressCardBinding a second set of names, so callers can use these names
 * instead of the binding's own field names. Each extension property is a getter that returns one
 * binding field. No two names return the same view. No view is stored, created or looked up here.
 */
package app.ui.binding

/*
 * RandomActionActivity's names for the views of the binding of layout progress_card
 * (ProgressCardBinding): one binding, read under the activity's names.
 */

val ProgressCardBinding.contentLayout get() = trackerView
/**
 * Extension properties have no backing field, so each read goes straight to the binding it is
 * called on.
 */
val ProgressCardBinding.detailLayout get() = actionContent
val ProgressCardBinding.splashText get() = qualityView
val ProgressCardBinding.topLayout get() = headerLeading
val ProgressCardBinding.headerLayout get() = headerActions
val ProgressCardBinding.randomSplashProgressBar get() = imageProgress
val ProgressCardBinding.primaryProgressBar get() = overallProgress
/**
 * pulseAnimation and idleAnimation are two separate views: workingAnim and workingAnim2.
 */
val ProgressCardBinding.pulseAnimation get() = workingAnim
val ProgressCardBinding.idleAnimation get() = workingAnim2
val ProgressCardBinding.loadingAnimation get() = primaryProgress
val ProgressCardBinding.successAnimation get() = hoverAnim
val ProgressCardBinding.checkImage get() = checkIcon
val ProgressCardBinding.badgeImage get() = primarySymbol
val ProgressCardBinding.thumbnailImage get() = statusIcon
val ProgressCardBinding.actionButton get() = primaryButton
val ProgressCardBinding.titleText get() = title
val ProgressCardBinding.headlineText get() = primaryLabel
val ProgressCardBinding.labelText get() = primaryMeta
val ProgressCardBinding.statusText get() = qualityHint
val ProgressCardBinding.detailText get() = actionDetail
val ProgressCardBinding.hintText get() = workingHint
val ProgressCardBinding.summaryText get() = actionCaption
val ProgressCardBinding.dateText get() = workingLbl
val ProgressCardBinding.nameText get() = workingLbl2
val ProgressCardBinding.infoText get() = workingMini
val ProgressCardBinding.subtitleText get() = actionLabel
val ProgressCardBinding.durationText get() = workingIconText
val ProgressCardBinding.progressColorText get() = statImages
val ProgressCardBinding.resultText get() = statTotal
/**
 * percentText and progressPercent, despite their close names, return different views: workingRun
 * and workingRun2.
 */
val ProgressCardBinding.percentText get() = workingRun
val ProgressCardBinding.progressPercent get() = workingRun2
val ProgressCardBinding.splashPercentText get() = sumInitial
val ProgressCardBinding.progressText get() = sumSaved
