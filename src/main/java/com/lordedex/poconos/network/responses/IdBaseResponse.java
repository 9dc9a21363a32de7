package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.poconos.interfaces.models.IdBase;

/**
 * Shared base for responses keyed by the JSON "id" field; subclasses hand the id up through the
 * constructor.
 */
public abstract class IdBaseResponse implements IdBase {
    @Expose
    @SerializedName("id")
    private final long id;

    /**
     * Create a base model object with an identifier.
     *
     * @param theId The identifier for the object.
     */
    protected IdBaseResponse(final long theId) {
        this.id = theId;
    }

    @Override
    public long getId() {
        return this.id;
    }
}
