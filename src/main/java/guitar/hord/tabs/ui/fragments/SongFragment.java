/*
 * Shows one song from the arguments. Its title and author names go to the toolbar, and its body is
 * rendered with each line of chords, colored, above the matching line of lyrics. The body arrives
 * with chords inline in square brackets. getParsedBody builds one regex from the song's chord
 * names and uses it twice: once to strip the chords and once to place them by column.
 */
package guitar.hord.tabs.ui.fragments;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import guitar.hord.tabs.R;
import guitar.hord.tabs.interfaces.annotations.IFragmentSettings;
import guitar.hord.tabs.models.Author;
import guitar.hord.tabs.models.Chord;
import guitar.hord.tabs.models.Song;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment to show song lyrics with chords
 */
@IFragmentSettings(layoutId = R.layout.fragment_song)
public class SongFragment extends BaseFragment {
    public static final String SONG_KEY = "key_song";

    @Override
    protected void initView() {
        TextView songBodyTextView = findViewById(R.id.song_body_text_view);

        if (getArguments() != null && getArguments().containsKey(SONG_KEY)) {
            Song song = (Song) getArguments().getSerializable(SONG_KEY);
            if (song != null) {
                StringBuilder authorsBuilder = new StringBuilder();
                for (Author author : song.getAuthors()) {
                    // Each author name ends with a line break, the last one included.
                    authorsBuilder.append(author.getName()).append("\n");
                }
                mActivity.resetToolbar(song.getTitle(), authorsBuilder.toString(), true);
                songBodyTextView.setText(getParsedBody(song.getBody(), song.getChords()));
            }
        }
    }

    /**
     * Example with the chord Am: body "[Am]la\nhi" gives the lyric lines "la" and "hi" and one
     * chord line " Am   ", so the output is " Am   \nla\nhi\n" with the chord line colored.
     */
    private SpannableStringBuilder getParsedBody(String body, List<Chord> chords) {
        //remove chords from text,cancel line transfer and transform [] to ' '
        StringBuilder regexBuilder;
        int chordsColor = getResources().getColor(R.color.chords_text_color);
        regexBuilder = new StringBuilder();
        // Matches only chords listed for the song; Pattern.quote makes names containing regex
        // characters such as '+' or '(' match literally. With an empty list the pattern matches
        // only "[]".
        regexBuilder.append("\\[(");
        for (int i = 0; i < chords.size(); ++i) {
            if (i > 0) {
                regexBuilder.append("|");
            }
            regexBuilder.append(Pattern.quote(chords.get(i).getName()));
        }
        regexBuilder.append(")]");
        Pattern pattern = Pattern.compile(regexBuilder.toString());
        Matcher matcher = pattern.matcher(body);
        // A body without any listed chord tags is kept as is.
        String cleanBody = matcher.find() ? matcher.replaceAll("") : body;

        //start parse chords for display
        regexBuilder.append("|\\\n");
        // Line feeds and carriage returns are added as alternatives so the layout pass also
        // records where each line ends.
        regexBuilder.append("|\\\r");
        pattern = Pattern.compile(regexBuilder.toString());
        // Matched against the original body, so each match position is a column counted with the
        // chord tags still in place.
        matcher = pattern.matcher(body);

        StringBuilder transformedBody = new StringBuilder();

        while (matcher.find()) {
            // Pads with spaces up to the match position so each chord lands at its column; in the
            // example, after " Am " (4 chars) the newline at position 6 is preceded by 2 spaces.
            while (matcher.start() - transformedBody.length() > 0) {
                transformedBody.append(' ');
            }
            String foundedGroup = matcher.group();
            if (foundedGroup.charAt(0) != '\\') {
                // Brackets become spaces, keeping the chord text as wide as its tag.
                foundedGroup = foundedGroup.replace('[', ' ');
                foundedGroup = foundedGroup.replace(']', ' ');
            }
            transformedBody.insert(matcher.start(), foundedGroup);
        }

        // Chord lines and lyric lines are paired by index. The chord text ends at the last match,
        // so trailing lyric lines have no chord line, which the bound check below handles.
        String[] splittedBodyString = cleanBody.split("\\n");
        String[] splittedBodyStringWithChords = transformedBody.toString().split("\\n");

        SpannableStringBuilder fullBody = new SpannableStringBuilder();
        for (int i = 0, j = 0; i < splittedBodyString.length; ++i, ++j) {
            if (j < splittedBodyStringWithChords.length) {
                fullBody.append(splittedBodyStringWithChords[j]);
                //color the chords line
                if (fullBody.length() - splittedBodyStringWithChords[j].length() >= 0 && fullBody.length() > 1 && fullBody.length() - splittedBodyStringWithChords[j].length() < fullBody.length()) {
                    fullBody.setSpan(new ForegroundColorSpan(chordsColor), fullBody.length() - splittedBodyStringWithChords[j].length(), fullBody.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                fullBody.append("\n");
            }
            fullBody.append(splittedBodyString[i]).append("\n");
        }

        return fullBody;
    }
}
