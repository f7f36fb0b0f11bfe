package org.zenvaro.cse.act.toolkit;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 数据库操作：连接、查询、插入、更新、删除。连接参数取自config.properties。
 * Each query runs on a statement of its own, so result sets taken earlier stay open. Values given
 * after the SQL fill its '?' parameters in order.
 */
public class DataBaseTask {
	private Connection conn = null;

	public void connectDB() {
		ConfigFileProvider cfp = new ConfigFileProvider();
		try {
			Class.forName(cfp.getdbDriver());
			conn = DriverManager.getConnection("jdbc:mysql://" + cfp.getHostname() + "/" + cfp.getdbName()
					+ "?useUnicode=true&characterEncoding=UTF-8", cfp.getUsername(), cfp.getPassword());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeDB() {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		conn = null;
	}

	/**
	 * Connects first when connectDB was not called; returns null when the query fails.
	 */
	public ResultSet selectData(String sql, Object... values) {
		if (conn == null) {
			connectDB();
		}
		try {
			return prepare(sql, values).executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void insertData(String sql, Object... values) {
		execute(sql, values);
	}

	public void updateData(String sql, Object... values) {
		execute(sql, values);
	}

	public void deleteData(String sql, Object... values) {
		execute(sql, values);
	}

	private void execute(String sql, Object[] values) {
		try {
			prepare(sql, values).executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private PreparedStatement prepare(String sql, Object[] values) throws SQLException {
		PreparedStatement statement = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}
}
