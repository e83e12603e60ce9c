package notesdata;

import jsonparsing.JsonConverter;

/**
 * A note: a its id, b its text, c its timestamp, d its title. The notes column holds a Note as
 * JSON (text and title); older notes hold plain text.
 */
public class Note {
    public int a;
    public String b;
    public String c;
    public String d;

    /** The stored note read as a Note; plain text gives a Note with that text and this note's title. */
    public Note parsed() {
        try {
            Note note = (Note) new JsonConverter().fromJson(Note.class, b);
            if (note != null && note.b != null) {
                return note;
            }
        } catch (RuntimeException e) {
            // Plain text.
        }
        Note plain = new Note();
        plain.b = b;
        plain.d = d;
        return plain;
    }
}
