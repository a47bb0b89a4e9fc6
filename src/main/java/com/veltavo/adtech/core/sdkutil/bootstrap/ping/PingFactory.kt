/*
 * Builds the ping module config from a repository over the network service's API client, passing
 * the inverse of suspendServerSideBeaconingForVod, so suspending VOD beaconing passes false.
 */
package com.veltavo.adtech.core.sdkutil.bootstrap.ping

import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.verizon.ping.module.PingModule
import com.veltavo.adtech.verizon.ping.repository.PingRepositoryImpl

fun createPingModule(config: SdkConfig, networkService: NetworkService) =
    PingRepositoryImpl(networkService.apiClient).let {
        PingModule.PingModuleConfig(it, !config.serverSideBeaconing.suspendServerSideBeaconingForVod)
    }
