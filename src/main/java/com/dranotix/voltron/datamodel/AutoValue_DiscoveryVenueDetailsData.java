/*
 * Copies a venue's detail values into an Android Parcel and rebuilds them from one. writeToParcel
 * writes the 25 values in a fixed order, and CREATOR.createFromParcel reads them back in exactly
 * that order before passing them to the superclass constructor. A Parcel stores no field names, so
 * the two sequences must stay aligned. Nested source, address and general-info objects and the
 * list elements are written and read through their own Parcelable code with matching class
 * loaders.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryPlaceData;

import java.util.ArrayList;
import java.util.List;

final class AutoValue_DiscoveryVenueDetailsData extends $AutoValue_DiscoveryVenueDetailsData {
    /**
     * Android finds this static field by name when unparceling. Its reads must follow
     * writeToParcel step for step: one read out of place shifts every later value onto the wrong
     * field.
     */
    public static final Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData> CREATOR = new Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData>() {
        @Override
        public AutoValue_DiscoveryVenueDetailsData createFromParcel(Parcel in) {
            // Each nullable value is preceded by a flag: 0 = present, 1 = null.
            String id = in.readInt() == 0 ? in.readString() : null;
            String locale = in.readInt() == 0 ? in.readString() : null;
            String name = in.readInt() == 0 ? in.readString() : null;
            // Booleans carry no null flag. writeToParcel stores 1 for true and 0 for false, so any
            // int other than 1 reads as false.
            boolean test = in.readInt() == 1;
            boolean active = in.readInt() == 1;
            String type = in.readInt() == 0 ? in.readString() : null;
            String url = in.readInt() == 0 ? in.readString() : null;
            String postalCode = in.readInt() == 0 ? in.readString() : null;
            String parkingDetail = in.readInt() == 0 ? in.readString() : null;
            String timezone = in.readInt() == 0 ? in.readString() : null;
            // No flag is read here, because readParcelable consumes what writeParcelable wrote,
            // including its own null marker, and uses the SourceData class loader to find the
            // creator.
            DiscoveryVenueDetailsData.SourceData source = (DiscoveryVenueDetailsData.SourceData) in.readParcelable(DiscoveryVenueDetailsData.SourceData.class.getClassLoader());
            String cityName = in.readInt() == 0 ? in.readString() : null;
            String stateName = in.readInt() == 0 ? in.readString() : null;
            String stateCode = in.readInt() == 0 ? in.readString() : null;
            String countryName = in.readInt() == 0 ? in.readString() : null;
            String countryCode = in.readInt() == 0 ? in.readString() : null;
            String longitude = in.readInt() == 0 ? in.readString() : null;
            String latitude = in.readInt() == 0 ? in.readString() : null;
            // The flag is followed by an 8-byte double rather than a string. For example, 2.5 is
            // read from the pair 0, 2.5, while a lone 1 gives null.
            Double distance = in.readInt() == 0 ? in.readDouble() : null;
            String distanceUnit = in.readInt() == 0 ? in.readString() : null;
            DiscoveryPlaceData.AddressData address = (DiscoveryPlaceData.AddressData) in.readParcelable(DiscoveryPlaceData.AddressData.class.getClassLoader());
            // readArrayList returns a raw ArrayList whose elements are read with the given loader.
            // The list is then passed to the constructor's typed List parameter.
            ArrayList dmas = in.readArrayList(DiscoveryVenueDetailsData.DmaData.class.getClassLoader());
            ArrayList markets = in.readArrayList(DiscoveryVenueDetailsData.MarketData.class.getClassLoader());
            DiscoveryVenueDetailsData.GeneralInfoData generalInfo = (DiscoveryVenueDetailsData.GeneralInfoData) in.readParcelable(DiscoveryVenueDetailsData.GeneralInfoData.class.getClassLoader());
            String legacyId = in.readInt() == 0 ? in.readString() : null;
            // The argument order must match the constructor's parameter order. Many neighbouring
            // parameters are Strings, so two swapped values would still compile.
            return new AutoValue_DiscoveryVenueDetailsData(id, locale, name, test, active, type, url, postalCode, parkingDetail, timezone, source, cityName, stateName, stateCode, countryName, countryCode, longitude, latitude, distance, distanceUnit, address, dmas, markets, generalInfo, legacyId);
        }

        @Override
        public AutoValue_DiscoveryVenueDetailsData[] newArray(int _size) {
            // The array is created at the requested size, and every slot starts as null.
            return new AutoValue_DiscoveryVenueDetailsData[_size];
        }
    };

    /**
     * The constructor is package-private, so instances come from CREATOR or from code in this
     * package.
     */
    AutoValue_DiscoveryVenueDetailsData(String id, String locale, String name, boolean test, boolean active, String type, String url, String postalCode, String parkingDetail, String timezone, DiscoveryVenueDetailsData.SourceData source, String cityName, String stateName, String stateCode, String countryName, String countryCode, String longitude, String latitude, Double distance, String distanceUnit, DiscoveryPlaceData.AddressData address, List<DiscoveryVenueDetailsData.DmaData> dmas, List<DiscoveryVenueDetailsData.MarketData> markets, DiscoveryVenueDetailsData.GeneralInfoData generalInfo, String legacyId) {
        super(id, locale, name, test, active, type, url, postalCode, parkingDetail, timezone, source, cityName, stateName, stateCode, countryName, countryCode, longitude, latitude, distance, distanceUnit, address, dmas, markets, generalInfo, legacyId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable string becomes either a lone 1 or a 0 followed by the string. For example,
        // id "v1" and a null locale write 0, "v1", 1, and then the flag for name follows.
        if (id() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(id());
        }
        if (locale() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(locale());
        }
        if (name() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(name());
        }
        // test and active each take exactly one int with no presence flag, which matches the == 1
        // reads in CREATOR.
        if (test()) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        if (active()) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        if (type() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(type());
        }
        if (url() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(url());
        }
        if (postalCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(postalCode());
        }
        if (parkingDetail() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(parkingDetail());
        }
        if (timezone() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(timezone());
        }
        // source sits between timezone and cityName here, the same position it is read from.
        dest.writeParcelable(source(), flags);
        if (cityName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(cityName());
        }
        if (stateName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(stateName());
        }
        if (stateCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(stateCode());
        }
        if (countryName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(countryName());
        }
        if (countryCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(countryCode());
        }
        if (longitude() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(longitude());
        }
        if (latitude() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(latitude());
        }
        // The null check must come first, because writeDouble unboxes distance() and a null value
        // would throw a NullPointerException.
        if (distance() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeDouble(distance());
        }
        if (distanceUnit() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(distanceUnit());
        }
        dest.writeParcelable(address(), flags);
        // writeList writes each element with writeValue, so DmaData entries go through their own
        // writeToParcel. MarketData entries do the same on the next line.
        dest.writeList(dmas());
        dest.writeList(markets());
        dest.writeParcelable(generalInfo(), flags);
        // legacyId is the last value on both sides. A new field has to be added at the same
        // position in both the write and the read code.
        if (legacyId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(legacyId());
        }
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }
}
