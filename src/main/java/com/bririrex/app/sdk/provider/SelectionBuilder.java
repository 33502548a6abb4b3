/*
 * Collects a table name and AND-joined WHERE clauses with their positional arguments, then passes
 * both to SQLiteDatabase query, update or delete. Calls chain, and table should be set before any
 * of the three runs.
 */
package com.bririrex.app.sdk.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the table and WHERE clause of one VYProvider call: where() clauses are joined with AND,
 * their arguments kept in order; an empty clause adds nothing.
 */
public class SelectionBuilder {
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<String>();

    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * Each clause is wrapped in parentheses so its own OR binds first. For example, where("a=? OR
     * b=?", "1", "2").where("c=?", "3") gives (a=? OR b=?) AND (c=?) with args [1, 2, 3]. The
     * arguments of a skipped empty clause are dropped too, and the total count of ? marks must
     * match the args.
     */
    public SelectionBuilder where(String clause, String... args) {
        if (TextUtils.isEmpty(clause)) {
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append("(").append(clause).append(")");
        if (args != null) {
            Collections.addAll(selectionArgs, args);
        }
        return this;
    }

    /**
     * Empty when no clause was added, which SQLiteDatabase treats as no filter, so update and
     * delete then touch every row.
     */
    public String getSelection() {
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(table, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, getSelection(), getSelectionArgs());
    }
}
