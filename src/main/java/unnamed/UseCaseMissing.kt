package unnamed

/** Some Use cases are missing to support a ConfigurableFeature. */
data class UseCaseMissing(
  val requiredUseCases: String,
  val featureRequiring: ConfigurableFeature,
) : UseCaseResult
