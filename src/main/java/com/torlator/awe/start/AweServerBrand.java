package com.torlator.awe.start;

import com.torlator.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class representing a Brand object to be used for the feed
 * parsing section of AWE
 */
public class AweServerBrand {
    private static final Logger LOGGER = new Logger(AweServerBrand.class);
    private String mName;
    private ArrayList<AweServerEnvironment> mEnvironments;

    /**
     * Private constructor to be used by the static constructor {@link AweServerBrand#fromJson(String, JSONObject)}
     */
    private AweServerBrand(String name) {
        setName(name);
        mEnvironments = new ArrayList<AweServerEnvironment>();
    }

    /**
     * Static constructor to parse a JSON Object of {@link AweServerBrand} data
     * into a new instance of {@link AweServerBrand}
     *
     * @param name The name of the brand to be parsed
     * @param brandJson JSON Object holding the brand's environments
     * @return a new instance of {@link AweServerBrand}
     * @throws JSONException
     */
    public static AweServerBrand fromJson(String name, JSONObject brandJson) throws JSONException {
        AweServerBrand brand = new AweServerBrand(name);
        brand.setName(name);
        JSONArray names = brandJson.names();

        for(int i = 0; names != null && i < names.length(); i++) {
            String environmentName = names.getString(i);
            brand.addEnvironment(AweServerEnvironment.fromJson(environmentName, brandJson.getJSONObject(environmentName)));
        }
        return brand;
    }

    public int getEnvironmentCount() {
        return mEnvironments.size();
    }

    private void addEnvironment(AweServerEnvironment environment) {
        if(environment != null) {
            mEnvironments.add(environment);
        } else {
            LOGGER.w("addEnvironment(): ignoring null environment.");
        }
    }

    /**
     * Returns null when position is at or past the end of the list.
     */
    public AweServerEnvironment getEnvironment(int position) {
        return (position < mEnvironments.size() ? mEnvironments.get(position) : null);
    }

    /**
     * Returns the first environment with a matching name, or null if none matches.
     */
    public AweServerEnvironment getEnvironment(String name) {
        AweServerEnvironment environment = null;
        for(AweServerEnvironment e : mEnvironments) {
            if(e.getName().equals(name)) {
                environment = e;
                break;
            }
        }
        return environment;
    }

    public String getName() {
        return mName;
    }

    private void setName(String name) {
        this.mName = name;
    }

    /**
     * Flattens every endpoint in environment, then version, then endpoint order. Names can repeat
     * across versions.
     */
    public ArrayList<AweServerEndPoint> getAllEndPoints() {
        ArrayList<AweServerEndPoint> endPoints = new ArrayList<>();
        for(int env = 0; env < getEnvironmentCount(); env++) {
            AweServerEnvironment environment = getEnvironment(env);
            for(int ver = 0; ver < environment.getVersionCount(); ver++) {
                AweServerVersion version = environment.getVersion(ver);
                for(int endPoint = 0; endPoint < version.getEndpointCount(); endPoint++) {
                    endPoints.add(version.getEndpoint(endPoint));
                }
            }
        }
        return endPoints;
    }
}
