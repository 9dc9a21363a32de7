/*
 * Business record from the server with a legal name and an active flag read from JSON, plus an id
 * passed to the IdBaseResponse superclass via super(id).
 */
package com.lordedex.poconos.network.responses;

public final class BusinessResponse extends com.lordedex.poconos.network.responses.IdBaseResponse implements com.lordedex.poconos.interfaces.models.Business {
    @com.google.gson.annotations.SerializedName(value = "legal_name")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String name;
    @com.google.gson.annotations.SerializedName(value = "is_active")
    @com.google.gson.annotations.Expose()
    private final boolean active;
    /**
     * Carries no Gson annotations, so no snake_case key maps to it. The constructor sets it, and
     * it is separate from the server's is_active flag.
     */
    private final boolean inUse;
    
    public BusinessResponse(long id, @org.jetbrains.annotations.NotNull()
    java.lang.String name, boolean active, boolean inUse) {
        super(id);
        this.name = name;
        this.active = active;
        this.inUse = inUse;
    }
    
    @java.lang.Override()
    public boolean getActive() {
        return active;
    }
    
    @java.lang.Override()
    public boolean getInUse() {
        return inUse;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getName() {
        return name;
    }
}
