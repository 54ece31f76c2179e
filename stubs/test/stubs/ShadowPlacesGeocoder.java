// Stand-in for the host's geocoding service, which can't be had under Robolectric: a shadow of
// android.location.Geocoder (registered in robolectric.properties) that answers names from the
// places table stubs/test/stubs/places.tsv (name, latitude, longitude); an unknown name finds nothing.
// With serviceAvailable false it fails as the host's service does when it can't be reached.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {
    public static boolean serviceAvailable = true;

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (!serviceAvailable) {
            throw new IOException("Service not Available");
        }
        List<Address> found = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/test/stubs/places.tsv"))) {
            String[] place = line.split("\t");
            if (place[0].equalsIgnoreCase(locationName) && found.size() < maxResults) {
                Address address = new Address(Locale.ENGLISH);
                address.setLatitude(Double.parseDouble(place[1]));
                address.setLongitude(Double.parseDouble(place[2]));
                found.add(address);
            }
        }
        return found;
    }
}
