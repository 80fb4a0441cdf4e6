package guitar.hord.tabs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson body of one song: title, authors, the lyrics with chord tags such as "[Am]", and its chords.
 */
public class Song implements Serializable
{
    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("authors")
    private List<Author> mAuthors;

    @Expose
    @SerializedName("body")
    private String mBody;

    @Expose
    @SerializedName("chords")
    private List<Chord> mChords;

    public String getTitle()
    {
        return mTitle;
    }

    /**
     * Null rather than empty when the reply has no "authors" key.
     */
    public List<Author> getAuthors()
    {
        return mAuthors;
    }

    public String getBody()
    {
        return mBody;
    }

    /**
     * Null rather than empty when the reply has no "chords" key; callers must check.
     */
    public List<Chord> getChords()
    {
        return mChords;
    }
}
