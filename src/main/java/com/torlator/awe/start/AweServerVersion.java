/*
 * Parses one version object, whose keys are endpoint names and whose values are URLs, into an
 * ordered list of AweServerEndPoint, then offers lookup by position or by name. fromJson is the
 * only way to build one, since the constructor is private.
 */
package com.torlator.awe.start;

import com.torlator.tools.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AweServerVersion {
    private static final String TAG = AweServerVersion.class.getSimpleName();

    private ArrayList<AweServerEndPoint> mEndPoints;
    private String mName;

    private AweServerVersion(String name) {
        mName = name;
        mEndPoints = new ArrayList<>();
    }

    public static AweServerVersion fromJson(String name, JSONObject versionJson) throws JSONException {
        AweServerVersion version = new AweServerVersion(name);
        JSONArray names = versionJson.names();

        // When names is null (an object with no keys), the result is a version with no endpoints
        // rather than an error.
        for(int i = 0; names != null && i < names.length(); i++) {
            String endPointName = names.getString(i);
            // The key becomes the endpoint's name and its value, read as a string, becomes the
            // URL.
            AweServerEndPoint endPoint = new AweServerEndPoint(endPointName, versionJson.getString(endPointName));
            version.addEndPoint(endPoint);
        }
        return version;
    }

    private void addEndPoint(AweServerEndPoint endPoint) {
        if(endPoint != null) {
            mEndPoints.add(endPoint);
        } else {
            Log.w(TAG, "addEndPoint(): ignoring null endpoint.");
        }
    }

    public int getEndpointCount() {
        return mEndPoints.size();
    }

    public AweServerEndPoint getEndpoint(int index) {
        // Unlike AweServerEnvironment.getVersion, an out-of-range index throws from ArrayList
        // instead of returning null.
        return mEndPoints.get(index);
    }

    /**
     * Linear scan that returns the first endpoint whose name matches, or null when none does.
     */
    public AweServerEndPoint getEndPoint(String name) {
        AweServerEndPoint endPoint = null;
        for(AweServerEndPoint ep : mEndPoints) {
            if(ep.getName().equals(name)) {
                endPoint = ep;
                break;
            }
        }
        return endPoint;
    }

    public String[] getEndpointNames() {
        String[] endPointNames = new String[mEndPoints.size()];
        for(int i = 0; i< mEndPoints.size(); i++) {
            endPointNames[i] = mEndPoints.get(i).getName();
        }
        return endPointNames;
    }

    public String getName() {
        return mName;
    }
}
