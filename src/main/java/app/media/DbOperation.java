package app.media;

import android.database.sqlite.SQLiteDatabase;

public interface DbOperation<T> {

    /**
     * 在已打开的数据库上执行操作
     *
     * @return 执行结果
     */
    T execute(SQLiteDatabase db);

    /**
     * @return 是否为事务操作
     */
    boolean isTransactional();
}
