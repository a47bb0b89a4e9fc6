package com.veltavo.olof

import android.content.Context
import com.veltavo.olof.api.ApiLogsDispatcher
import com.veltavo.olof.api.ErrorBody
import com.veltavo.olof.api.LaaSApi
import com.veltavo.olof.api.LogsApiGateway
import com.veltavo.olof.api.helpers.createErrorParser
import com.veltavo.olof.api.usecases.LaaSPostLogsUseCase
import com.veltavo.olof.api.usecases.SystemLogOnApiErrorUseCase
import com.veltavo.olof.dispatcher.Dispatch
import com.veltavo.olof.dispatcher.DispatchCoordinator
import com.veltavo.olof.dispatcher.MemoryDispatchCache
import com.veltavo.olof.dispatcher.usecases.ApiRetryDelays
import com.veltavo.olof.dispatcher.usecases.BacklogManager
import com.veltavo.olof.dispatcher.usecases.BacklogSystemLogsUseCase
import com.veltavo.olof.dispatcher.usecases.BatchRequestScheduler
import com.veltavo.olof.dispatcher.usecases.DispatcherUseCases
import com.veltavo.olof.dispatcher.usecases.MaxBatchSizeAdjuster
import com.veltavo.olof.dispatcher.usecases.RetryableBatchFilter
import com.veltavo.olof.dispatcher.usecases.TargetBatchSizeAdjuster
import com.veltavo.olof.dispatcher.utils.DispatchQueue
import com.veltavo.olof.logger.LogDispatcher
import com.veltavo.olof.logger.usecases.GlobalEnvelopeFactory
import com.veltavo.olof.logger.usecases.JsonEnvelopeSerializer
import com.veltavo.olof.networking.AndroidConnectivity
import com.veltavo.olof.networking.ApiClient
import com.veltavo.olof.networking.ConnectivityEvent
import com.veltavo.olof.networking.ConnectivityObservable
import com.veltavo.olof.serialization.EmptyPayload
import com.veltavo.olof.system.SystemLog
import com.veltavo.olof.system.SystemLogRouter
import com.veltavo.olof.system.SystemLogSource
import com.veltavo.olof.system.usecases.GlobalEnvelopeSerializer
import com.veltavo.olof.system.usecases.GlobalEnvelopeFactory as SystemEnvelopeFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.UUID
import kotlin.random.Random
import kotlinx.serialization.json.Json

/**
 * Builder class used to create and wire all the classes required by the logger client, so that
 * the produced LoggerClient can register new serializers dynamically and wire them into the
 * dispatching logic.
 *
 * This builder should not be used directly; use [LoggerClient.Factory.create] instead, which hides
 * the builder and the validation of the configuration properties behind the client interface.
 */
internal class LoggerClientBuilder(
    private val config: LoggerConfig,
    private val context: Context?,
    configValidator: ConfigValidator = ConfigValidator(),
    private val ioScheduler: Scheduler = Schedulers.io(),
    private val timerScheduler: Scheduler = Schedulers.computation()
) {
    init {
        // Init blocks and property initializers run in declaration order, so this check runs
        // before the defaults below read dispatchConfig. Invalid values throw
        // IllegalStateException before any of them is computed.
        with(configValidator) { config.validate() }
    }

    //region Default values / computed props
    private val maxQueueSize = config.dispatchConfig?.maxQueueSize ?: 1_000
    /**
     * Null falls back to 5 logs per call and 5000 ms between batches. Values that are set were
     * already checked to be positive.
     */
    private val targetBatchSize = config.dispatchConfig?.targetBatchSize ?: 5
    private val batchIntervalMillis = config.dispatchConfig?.batchIntervalMillis ?: 5_000L
    //endregion

    /**
     * Constructs the infrastructure to dispatch passed logs on each API call and on each dispatch
     * batch respectively.
     */
    fun build(): LoggerClient {
        // One Json instance is shared by the logger, the API error parser and the system logs, so
        // a custom serializers module applies to all of them.
        val jsonFormat = createJsonFormat()

        val client = createLogger(jsonFormat)

        // System logs are fed back into the logger's stream so that they are dispatched together
        // with the client logs.
        val systemLogSource = PublishSubject.create<Dispatch>()

        val client2 = createApi(jsonFormat)
        // The second let is not null-safe, so the dispatcher is always built; connectivity is null
        // when no context is given.
        val allLogsPublisher = context?.let { AndroidConnectivity(it) }.let { connectivity ->
            createDispatcher(
                client.dispatches.mergeWith(systemLogSource),
                client2,
                connectivity
            )
        }

        // Emits a single event. The config is copied through SerializableLoggerConfig, so the
        // credentials are masked before being logged.
        val configSystemLog = Observable.just<SystemLog<SerializableLoggerConfig>>(ClientInitializedEvent(config))

        val systemLogs = createSystem(
            configSystemLog,
            allLogsPublisher.updates,
            client2.errorLogs(),
            jsonFormat
        )

        // This must come last. The dispatcher already merged systemLogSource before the system
        // logs existed, and the system logs need the dispatcher's updates, so this subscription
        // closes the loop.
        systemLogs.dispatches.subscribe(systemLogSource)

        return client
    }

    /**
     * Construct the low level API gateway that posts the dispatched logs and reports API errors
     * as system logs.
     */
    private fun createApi(
        json: Json
    ): LogsApiGateway {
        // Credentials go to the client; the endpoint URL is passed to each post call below.
        val apiGateway =
            ApiClient(config.username, config.password).retrofit.create(LaaSApi::class.java)
        val errorBodyParser = json.createErrorParser()
        val postAPI = LaaSPostLogsUseCase(config.endpointUrl, apiGateway, errorBodyParser, ioScheduler)
        val systemLogsAPI = SystemLogOnApiErrorUseCase()
        return ApiLogsDispatcher(postAPI, systemLogsAPI)
    }

    /**
     * Construct the dispatching infrastructure to deliver correctly all the received API logs in
     * multiple batches.
     */
    private fun createDispatcher(
        dispatches: Observable<Dispatch>,
        logsSource: LogsApiGateway,
        connectivity: ConnectivityObservable?
    ): DispatchCoordinator {
        // True only for a Connected event whose isConnected flag is set; every other event maps to
        // false.
        val isOffline = { connection: ConnectivityEvent ->
            connection.toIsConnected()
        }

        // Without a context this stream is empty, so the retry delays never receive connectivity
        // changes.
        val connectivityNotifications = connectivity?.observeConnectivity()?.map(isOffline) ?: Observable.empty()

        // These delays are fixed in milliseconds and cannot be set through the dispatch config.
        val retryDelays = ApiRetryDelays(
            baseDelayMs = 2_000,
            maxDelayMs = 30_000,
            rateLimitDelayMs = 65_000,
            unauthorizedDelayMs = 45_000,
            noConnectionDelayMs = 60_000,
            connectivityNotifications = connectivityNotifications,
            jitter = { amountMs -> (amountMs * Random.nextDouble(0.0, 0.1)).toLong() },
            timerScheduler = timerScheduler
        )

        val batchFilterUseCase = RetryableBatchFilter()

        val dispatchQueue = DispatchQueue()
        // The queue bound comes from the config, defaulting to 1000 logs.
        val backlogManager = BacklogManager(
            MemoryDispatchCache(dispatchQueue),
            maxBacklogSize = maxQueueSize,
            fractionToDropOnFullBacklog = 0.01
        )

        val batchScheduler = BatchRequestScheduler(
            batchIntervalMillis,
            timerScheduler
        )

        // This size is fixed at 100, independent of the configured target batch size.
        val adjustMaxBatchSize = MaxBatchSizeAdjuster(
            maxBatchSize = 100,
            minBatchSize = 1
        )

        val adjustTargetBatchSize = TargetBatchSizeAdjuster(
            initialTargetBatchSize = targetBatchSize
        )

        // The threshold uses the same maxQueueSize as the backlog, so it follows the configured
        // queue bound. Warnings are debounced to one minute.
        val logsBacklogUseCase = BacklogSystemLogsUseCase(
            maxSize = maxQueueSize,
            bloatFraction = 0.75,
            intervalMs = 60_000,
            timerScheduler = timerScheduler
        )

        val dispatchUseCases = DispatcherUseCases(
            manageBacklogUseCase = backlogManager,
            requestBatchesUseCase = batchScheduler,
            delayRequestsAfterApiCallUseCase = retryDelays,
            requeueFailedBatchesUseCase = batchFilterUseCase,
            adjustMaxBatchSizeUseCase = adjustMaxBatchSize,
            adjustTargetBatchSizeUseCase = adjustTargetBatchSize,
            sendBacklogSystemLogsUseCase = logsBacklogUseCase
        )

        return DispatchCoordinator(
            dispatches,
            logsSource,
            dispatchUseCases
        )
    }

    /**
     * Create the JSON format instance to be used by the client so it can register any additional
     * serializers as required.
     */
    private fun createJsonFormat(): Json {
        // The serializers module is set only when provided; otherwise the default is kept.
        return Json {
            prettyPrint = false
            config.serializersModule?.let {
                serializersModule = it
            }
        }
    }

    /**
     * Initialize the logger with the correct, selected dependencies.
     */
    private fun createLogger(
        jsonFormat: Json
    ): LogDispatcher {
        val globalEnvelope = GlobalEnvelopeFactory(
            loggerName = config.loggerNamespace,
            contextSchema = config.version,
            team = config.teamName,
            application = config.appName,
            generateTimestamp = ::Date,
            generateEventId = { UUID.randomUUID().toString() },
            generateCorrelationId = { UUID.randomUUID().toString() }
        )

        // Payload JSON with fields the target type lacks parses instead of failing.
        val anyParser = jacksonObjectMapper().configure(
            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
            false
        )

        val serializedLog = JsonEnvelopeSerializer(
            json = jsonFormat,
            jacksonEncoder = anyParser
        )

        // The minimum is fixed at NORMAL and cannot be set through LoggerConfig.
        return LogDispatcher(
            defaultPriority = Priority.NORMAL,
            json = jsonFormat,
            mapRemoteLogToGlobalEnvelopeUseCase = globalEnvelope,
            serializeGlobalEnvelopeUseCase = serializedLog
        )
    }

    /**
     * Construct the infrastructure to generate the system log source capable of tracking various
     * configurations of the client dispatching, but also logging to ensure there is enough information
     * to track the normal operation of the logger client.
     */
    private fun createSystem(
        configStream: Observable<SystemLog<SerializableLoggerConfig>>,
        systemLogsStream: Observable<SystemLog<EmptyPayload>>,
        apiErrorsStream: Observable<SystemLog<ErrorBody?>>,
        jsonFormat: Json
    ): SystemLogSource {
        val globalEnvelope = SystemEnvelopeFactory(
            loggerName = config.loggerNamespace,
            team = config.teamName,
            application = config.appName,
            generateTimestamp = ::Date,
            generateEventId = { UUID.randomUUID().toString() },
            generateCorrelationId = { UUID.randomUUID().toString() }
        )
        val serializedLog = GlobalEnvelopeSerializer(
            encoder = jsonFormat
        )
        return SystemLogRouter(
            initializationLogs = configStream,
            backlogSystemLogs = systemLogsStream,
            apiErrorLogs = apiErrorsStream,
            json = jsonFormat,
            mapSystemLogToGlobalEnvelopeUseCase = globalEnvelope,
            serializeGlobalEnvelopWithLoggerInfoUseCase = serializedLog
        )
    }

    /**
     * System log mapper for creating global messages
     */
    private object SystemLogMessageMapper : Mapper<SystemLog<*>, String> {
        override fun map(value: SystemLog<*>): String? {
            return value.message
        }
    }

    /**
     * System log mapper for creating global attributes
     */
    private object SystemLogAttributeMapper : Mapper<SystemLog<*>, List<String>> {
        override fun map(value: SystemLog<*>): List<String> {
            // The only tag is the level name, for example ["ERROR"].
            return listOf(value.level.name)
        }
    }

    /**
     * System log mapper for creating global error objects
     */
    private object SystemLogErrorMapper : Mapper<SystemLog<*>, LogError> {
        override fun map(value: SystemLog<*>): LogError? {
            // The stack is captured here in the mapper, not where the log was created. Other
            // levels carry no error object.
            return if (value.level == LogLevel.ERROR || value.level == LogLevel.REPORT) {
                DebugError(
                    diagnostics = value.message,
                    stack = Exception().stackTraceToString()
                )
            } else {
                null
            }
        }
    }

    /**
     * Logger mapper for creating global enviroment messages
     */
    private object LogMessageMapper : Mapper<LogRecord, String> {
        override fun map(value: LogRecord): String? {
            return value.message
        }
    }

    /**
     * Logger mapper for creating global attributes
     */
    private object LogAttributeMapper : Mapper<LogRecord, List<String>>  {
        override fun map(value: LogRecord): List<String> {
            // The priority name comes first, then the level name, for example ["HIGH", "ERROR"].
            return listOfNotNull(value.priority?.name, value.level.name)
        }
    }

    /**
     * Logger mapper for creating global error objects
     */
    private object LogErrorMapper : Mapper<LogRecord, LogError> {
        override fun map(value: LogRecord): LogError? {
            // Only ERROR and REPORT get an error object. Its stack trace points at this mapper,
            // not at the code that logged.
            return if (value.level == LogLevel.ERROR || value.level == LogLevel.REPORT) {
                DebugError(
                    diagnostics = value.message,
                    stack = Exception().stackTraceToString()
                )
            } else {
                null
            }
        }
    }

    /**
     * Predicate used to avoid (uselessly) retrying requests that have zero retryable logs remaining.
     */
    private object RetryPredicate: LogRequestRetryPredicate {
        override fun test(remainingLogs: Int): Boolean {
            // Zero or negative counts return false, so no retry is attempted.
            return (remainingLogs > 0)
        }
    }

    companion object {
        /**
         * Transforms a connectivity event into a boolean telling whether the device is currently
         * connected, so dispatches know when to pause or restart uploading.
         */
        private fun ConnectivityEvent.toIsConnected(): Boolean {
            return this is ConnectivityEvent.Connected && this.isConnected
        }
    }
}
