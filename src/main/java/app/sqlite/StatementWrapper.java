/*
 * Adapts an Android SQLiteStatement to the SqliteStatement interface, handing it to the
 * SqliteProgram base and calling it directly for writes.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import dbprogram.SqliteProgram;

import dbstatement.SqliteStatement;

public final class StatementWrapper extends SqliteProgram implements SqliteStatement {
    public final SQLiteStatement statement;

    public StatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public final long insert() {
        // Row ID of the new row, or -1 if the insert fails.
        return statement.executeInsert();
    }

    @Override
    public final int updateOrDelete() {
        return statement.executeUpdateDelete();
    }
}
