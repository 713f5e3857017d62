// Stand-in for Google Maps' Marker: a marker kept by the map, with the options it was added with and a tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private Object tag;

    public Marker(MarkerOptions options) { this.options = options; }

    public LatLng getPosition() { return options.position; }

    public Object getTag() { return tag; }

    public void setTag(Object tag) { this.tag = tag; }
}
