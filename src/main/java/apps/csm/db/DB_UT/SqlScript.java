/*
 * Runs a SQL script file one statement at a time over the connection from DBAccessor, and commits
 * when it reaches the terminator line.
 */
package apps.csm.db.DB_UT;

import apps.csm.blds.utility.DBAccessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;

public class SqlScript {
	public static void cleanDB(String sqlScript) throws Exception {
		File scriptFile = new File(sqlScript);
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(scriptFile)));
		String command = "";
		String line = "";

		Connection connection = DBAccessor.getInstance().getConnection();
		Statement statement = null;
		try {
			statement = connection.createStatement();
			int numLine = 0;
			while (true) {
				line = reader.readLine();
				// Blank lines are counted too, so the printed total is every line read.
				numLine++;
				// A line ending in ";" completes a command, and any text after that line's first
				// ";" is dropped.
				if (line.endsWith(";")) {
					command += line.substring(0, line.indexOf(';'));
					System.out.println(command);
					statement.addBatch(command);
					// Each command runs as its own one-entry batch as soon as it is complete.
					statement.executeBatch();
					command = "";
				} else if (line.length() == 0) {
					continue;
				} else if ("/".equals(line)) {
					// a line holding only "/" ends the script
					connection.commit();
					connection.close();
					System.out.println("#########NumLine Processed "+numLine);
					return;
				} else {
					// Lines are joined with no separator, so "DELETE FROM t" followed by "WHERE
					// a=1;" gives "DELETE FROM tWHERE a=1".
					command += line;
					continue;
				}
			}
		} finally {
			// reader, statement and connection are released on every path
			reader.close();
			if (statement != null)
				statement.close();
			connection.close();
		}
	}
}
