/*
 * Represents one point of a route shape as Gson reads it: a position, its order within the shape
 * and the distance travelled up to it. Points that share a shapeId form one line when sorted by
 * shapePtSequence. BusTrip carries a matching shape_id key.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusShape {

    @Expose
    private int id;
    /**
     * Primitive double, so a missing value reads as 0.0, the same as a point at the start of the
     * shape.
     */
    @SerializedName("shape_dist_traveled")
    @Expose
    private double shapeDistTraveled;
    @SerializedName("shape_id")
    @Expose
    private String shapeId;
    /**
     * Coordinates stay as text, so a caller that draws the shape must parse them; for example,
     * Double.parseDouble("43.1") gives 43.1.
     */
    @SerializedName("shape_pt_lat")
    @Expose
    private String shapePtLat;
    @SerializedName("shape_pt_lng")
    @Expose
    private String shapePtLng;
    /**
     * Sorting on this value, not on id, puts the points in drawing order. A missing value reads as
     * 0.
     */
    @SerializedName("shape_pt_sequence")
    @Expose
    private int shapePtSequence;

    /**
     *
     * @return
     *     The id
     */
    public int getId() {
        return id;
    }

    /**
     *
     * @param id
     *     The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     *
     * @return
     *     The shapeDistTraveled
     */
    public double getShapeDistTraveled() {
        return shapeDistTraveled;
    }

    /**
     *
     * @param shapeDistTraveled
     *     The shape_dist_traveled
     */
    public void setShapeDistTraveled(double shapeDistTraveled) {
        this.shapeDistTraveled = shapeDistTraveled;
    }

    /**
     *
     * @return
     *     The shapeId
     */
    public String getShapeId() {
        return shapeId;
    }

    /**
     *
     * @param shapeId
     *     The shape_id
     */
    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    /**
     *
     * @return
     *     The shapePtLat
     */
    public String getShapePtLat() {
        return shapePtLat;
    }

    /**
     *
     * @param shapePtLat
     *     The shape_pt_lat
     */
    public void setShapePtLat(String shapePtLat) {
        this.shapePtLat = shapePtLat;
    }

    /**
     *
     * @return
     *     The shapePtLng
     */
    public String getShapePtLng() {
        return shapePtLng;
    }

    /**
     *
     * @param shapePtLng
     *     The shape_pt_lng
     */
    public void setShapePtLng(String shapePtLng) {
        this.shapePtLng = shapePtLng;
    }

    /**
     *
     * @return
     *     The shapePtSequence
     */
    public int getShapePtSequence() {
        return shapePtSequence;
    }

    /**
     *
     * @param shapePtSequence
     *     The shape_pt_sequence
     */
    public void setShapePtSequence(int shapePtSequence) {
        this.shapePtSequence = shapePtSequence;
    }

}
