package com.torlator.awe.start;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class to represent a parsed section of JSON for the purposes
 * of the the pick feed activity in AWE.
 */
public class AweServerEnvironment {
    private String mName;
    private ArrayList<AweServerVersion> mVersions;

    /**
     * Constructor is private in order to exclude direct access. Instances of
     * {@link AweServerEnvironment} must only be instantiated by {@link AweServerEnvironment#fromJson(String, JSONObject)}
     *
     * @param name The name of the environment
     */
    private AweServerEnvironment(String name) {
        mName = name;
        mVersions = new ArrayList<AweServerVersion>();
    }

    /**
     * Static constructor instantiates a new {@link AweServerEnvironment}.
     *
     * @param name The name of the environment
     * @param environmentJson The json object for a single environment as served by AWE Server.
     * @return a new instance of {@link AweServerEnvironment}
     * @throws JSONException
     */
    public static AweServerEnvironment fromJson(String name, JSONObject environmentJson) throws JSONException {
        AweServerEnvironment environment = new AweServerEnvironment(name);
        JSONArray names = environmentJson.names();
        if(names == null) {
            return environment;
        }

        for(int i = 0; i < names.length(); i++ ){
            String endPointName = names.getString(i);
            environment.addVersion(AweServerVersion.fromJson(endPointName, environmentJson.getJSONObject(endPointName)));
        }
        return environment;
    }

    public int getVersionCount() {
        return mVersions.size();
    }

    /**
     * Returns the names of this environment's versions, in parse order.
     */
    public String[] getEnvironmentNames() {
        String[] names = new String[mVersions.size()];
        int index = 0;
        for(AweServerVersion version : mVersions) {
            names[index++] = version.getName();
        }
        return names;
    }

    /**
     * Returns null when position is at or past the end, which getAllEndPoints never reaches.
     */
    public AweServerVersion getVersion(int position) {
        return position < mVersions.size() ? mVersions.get(position) : null;
    }

    public String getName() {
        return mName;
    }

    /**
     * A null version is dropped without any log entry.
     */
    private void addVersion(AweServerVersion version) {
        if(version != null) {
            mVersions.add(version);
        }
    }
}
