/*
 * Two write operations: insert yields a long, updateOrDelete an int.
 */
package dbstatement;

public interface SqliteStatement {
    long insert();

    int updateOrDelete();
}
