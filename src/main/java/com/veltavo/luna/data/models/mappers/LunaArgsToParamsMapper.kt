package com.veltavo.luna.data.models.mappers

import com.veltavo.luna.args.LunaArgs
import com.veltavo.sonicclient.SonicClient

/**
 * The client parameters for [LunaArgs]; the realm is filled in once it is known.
 */
class LunaArgsToParamsMapper {
    fun map(args: LunaArgs): SonicClient.Params = SonicClient.Params(
        product = (args as? LunaArgs.Product)?.product.orEmpty(),
        clientId = args.clientId,
        appName = args.appName,
        appVersionName = args.appVersionName,
        deviceId = args.deviceId,
        configName = args.configName,
        osName = "Android",
        brandId = args.brand
    )
}
