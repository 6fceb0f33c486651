/*
 * Holds one SQLiteProgram in a final field and adds no behaviour.
 */
package dbprogram;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgram {
    public final SQLiteProgram program;

    public SqliteProgram(SQLiteProgram program) {
        this.program = program;
    }
}
