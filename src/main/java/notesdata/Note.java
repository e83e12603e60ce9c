/*
 * A note as held in memory, whose text is either the JSON of another Note or plain text; parsed
 * unwraps it into readable text and title.
 */
package notesdata;

import com.google.gson.annotations.SerializedName;

import jsonparsing.JsonConverter;

/**
 * A note. The notes column holds a Note as JSON (text and title) under the keys given below; older
 * notes hold plain text.
 */
public class Note {
    @SerializedName("a")
    public int id;
    @SerializedName("b")
    public String text;
    @SerializedName("c")
    public String timestamp;
    @SerializedName("d")
    public String title;

    /** The stored note read as a Note; plain text gives a Note with that text and this note's title. */
    public Note parsed() {
        try {
            // Example: stored text {"b":"Buy milk","d":"Shop"} gives text "Buy milk" and title
            // "Shop", while plain "Buy milk" is no JSON object, so Gson throws. The parsed note's
            // id is whatever the JSON held, 0 for notes saved by SaveNoteListener; the row id
            // stays on this note.
            Note note = (Note) new JsonConverter().fromJson(Note.class, text);
            // JSON without a text entry also falls through, so the raw stored text is shown.
            if (note != null && note.text != null) {
                return note;
            }
        } catch (RuntimeException e) {
            // Plain text.
        }
        Note plain = new Note();
        plain.text = text;
        plain.title = title;
        return plain;
    }
}
