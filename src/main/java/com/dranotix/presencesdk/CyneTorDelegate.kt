/*
 * Defines a delegate contract with two callbacks and the value types passed through them. Every
 * constructor of these types is private, so each one is made only through its nested Builder. A
 * caller asks for external venue mappings with MappingData, which carries ids and a Consumer typed
 * to receive CyneTorMappingsResponse values. Action requests travel as InfoAction, which carries
 * an instance name and an optional CyneTorAction.
 */
package com.dranotix.presencesdk

import androidx.core.util.Consumer

interface CyneTorDelegate {

    /**
     * Receives the ids to resolve together with the consumer that accepts CyneTorMappingsResponse
     * values.
     */
    fun retrieveExternalVenueMapping(mappingData: MappingData)

    /**
     * The InfoAction passed here may carry a null cyneTorAction, so implementations must handle a
     * missing action.
     */
    fun handleCyneTorAction(infoAction: InfoAction)

    /**
     * Holds the ids to resolve and the consumer that receives the matching
     * CyneTorMappingsResponse; both are stored as the builder passed them.
     */
    class MappingData private constructor(
        val ids: List<String>,
        val consumer: Consumer<CyneTorMappingsResponse>
    ) {
        private constructor(builder: Builder) : this(
            builder.ids,
            builder.consumer
        )

        class Builder(
            val ids: List<String>,
            val consumer: Consumer<CyneTorMappingsResponse>
        ) {
            fun build(): MappingData {
                return MappingData(this)
            }
        }
    }

    /**
     * One resolved mapping: an id, its external reference id and an instance name, built only
     * through Builder.
     */
    class CyneTorMappingsResponse private constructor(
        val id: String,
        val externalRefId: String,
        val instance: String
    ) {
        private constructor(builder: Builder) : this(
            builder.id, builder.externalRefId, builder.instance
        )

        /**
         * The properties are mutable, so a caller can change them after creating the builder and
         * before calling build.
         */
        class Builder(
            var id: String,
            var externalRefId: String,
            var instance: String
        ) {

            fun build(): CyneTorMappingsResponse {
                if (id == null) {
                    id = ""
                }
                if (externalRefId == null) {
                    externalRefId = ""
                }
                if (instance == null) {
                    instance = ""
                }
                return CyneTorMappingsResponse(this)
            }
        }
    }

    /**
     * cyneTorAction is null unless addCyneTorAction was called on the builder.
     */
    class InfoAction private constructor(val instanceName: String?, val cyneTorAction: CyneTorAction?) {
        private constructor(builder: Builder) : this(builder.instanceName, builder.cyneTorAction)

        /**
         * The instance name is required when the builder is created, while the action is optional.
         */
        class Builder(val instanceName: String) {
            var cyneTorAction: CyneTorAction? = null

            // Returns the same builder so calls can be chained; a second call replaces the earlier
            // action.
            fun addCyneTorAction(cyneTorAction: CyneTorAction): Builder {
                this.cyneTorAction = cyneTorAction
                return this
            }

            fun build(): InfoAction {
                return InfoAction(this)
            }
        }
    }

    /**
     * The two actions an InfoAction can request.
     */
    enum class CyneTorAction {
        ORDER, WALLET
    }
}
