package guitar.hord.tabs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson body of one author of a song: the name and the URI of its artist.
 */
public class Author implements Serializable
{
    @Expose
    @SerializedName("name")
    private String mName;

    @Expose
    @SerializedName("uri")
    private String mUri;

    public String getName()
    {
        return mName;
    }

    public String getUri()
    {
        return mUri;
    }
}
