package com.drarerio.core.analytics.uep.api

/**
 * Telemetry callbacks for network transmission lifecycle events.
 *
 * Implementations can use these callbacks to:
 * - Track transmission success/failure rates
 * - Monitor payload sizes and batch efficiency
 * - Measure transmission latency
 * - Capture error details for debugging
 * - Monitor queue health and event lifecycle
 *
 * ## Lifecycle Events
 *
 * 1. **Queue Events** - When events are added or dropped from the queue
 * 2. **Transmission Events** - Payload transmission lifecycle (start/success/failure)
 */
public interface DrarerioUepNetworkTelemetry {

    /**
     * Called when an event is successfully added to the transmission queue.
     *
     * @param eventId Unique identifier for the event
     */
    public fun onEventQueued(eventId: String)

    /**
     * Called when an event is dropped from the queue.
     *
     * @param eventId Unique identifier for the dropped event
     * @param reason Reason for dropping the event
     */
    public fun onEventDropped(eventId: String, reason: DropReason)

    /**
     * Called when a batch transmission attempt begins.
     *
     * @param batchSize Number of events in the batch
     * @param payloadSizeBytes Total size of the payload in bytes
     */
    public fun onTransmissionStart(batchSize: Int, payloadSizeBytes: Long)

    /**
     * Called when a batch transmission completes successfully.
     *
     * @param batchSize Number of events in the batch
     * @param latencyMs Time taken for transmission in milliseconds
     */
    public fun onTransmissionSuccess(batchSize: Int, latencyMs: Long)

    /**
     * Called when a batch transmission fails.
     *
     * @param batchSize Number of events in the batch
     * @param error Exception describing the failure
     * @param willRetry Whether the transmitter will retry this batch
     */
    public fun onTransmissionFailure(batchSize: Int, error: Throwable, willRetry: Boolean)

    /**
     * Reason for dropping an event from the queue.
     */
    public enum class DropReason {
        /**
         * Event exceeded maximum age limit.
         */
        QUEUE_AGE_LIMIT,

        /**
         * Queue exceeded maximum size limit.
         */
        QUEUE_SIZE_LIMIT,

        /**
         * Event exceeded maximum retry attempts.
         */
        RETRY_EXHAUSTED,

        /**
         * Event was invalidated.
         */
        INVALIDATED
    }
}
