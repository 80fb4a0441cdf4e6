/*
 * Holds one artist as Gson fills it from a reply: each exposed field maps to its JSON key, nothing
 * here sets them, and getters return them unchanged, null when the key was absent.
 */
package guitar.hord.tabs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson body of one artist: its name, HTML bio and URI.
 */
public class ArtistModel implements Serializable
{
    @Expose
    @SerializedName("name")
    private String mName;

    @Expose
    @SerializedName("bio")
    private String mBio;

    @Expose
    @SerializedName("uri")
    private String mUri;

    public String getName()
    {
        return mName;
    }

    public String getBio()
    {
        return mBio;
    }

    public String getUri()
    {
        return mUri;
    }
}
