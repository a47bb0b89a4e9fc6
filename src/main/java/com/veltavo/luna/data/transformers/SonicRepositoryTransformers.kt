package com.veltavo.luna.data.transformers

/**
 * The transformers every content API call of the repository goes through.
 */
class SonicRepositoryTransformers(
    private val apiCallTransformerBuilder: ApiCallTransformer.Builder,
    private val errorMapperTransformerBuilder: ErrorMapperTransformer.Builder
) {
    fun apiCallTransformerBuilder(): ApiCallTransformer.Builder = apiCallTransformerBuilder

    fun errorMapperTransformerBuilder(): ErrorMapperTransformer.Builder = errorMapperTransformerBuilder
}
