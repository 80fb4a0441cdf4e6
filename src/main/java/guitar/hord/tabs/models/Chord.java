package guitar.hord.tabs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson body of one chord of a song; its name is the text of its tags in the song body.
 */
public class Chord implements Serializable
{
    /**
     * Null when the reply has no "name" key, since Gson leaves absent fields unset.
     */
    @Expose
    @SerializedName("name")
    private String mName;

    public String getName()
    {
        return mName;
    }
}
