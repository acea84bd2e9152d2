package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's tables, in memory. File format (UTF-8): a line "# table NAME" starts a
 * table, its next line holds the tab-separated column names, each following line one row, until
 * the next "# table". Other lines starting with "#" and blank lines are skipped.
 * Rows are plain maps (column -> text, "" for an empty cell), kept in file order; a handler edits
 * a row by putting into the map that find/where returned.
 */
public class Data {

	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();

	public static Data load(String file) throws IOException {
		Data d = new Data();
		List<Map<String, String>> table = null;
		String[] header = null;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.startsWith("# table ")) {
				table = d.rows(line.substring(8).trim());
				header = null;
			} else if (line.trim().isEmpty() || line.startsWith("#") || table == null) {
				continue;
			} else if (header == null) {
				header = line.split("\t");
			} else {
				String[] cells = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < header.length; i++) {
					row.put(header[i], i < cells.length ? cells[i] : "");
				}
				table.add(row);
			}
		}
		return d;
	}

	/** The live rows of a table (an unknown table is created empty). */
	public List<Map<String, String>> rows(String table) {
		List<Map<String, String>> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** The first row whose column col equals value, or null. */
	public Map<String, String> find(String table, String col, String value) {
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(col))) {
				return row;
			}
		}
		return null;
	}

	/** All rows whose column col equals value. */
	public List<Map<String, String>> where(String table, String col, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(col))) {
				found.add(row);
			}
		}
		return found;
	}

	/** Appends row, giving it "id" = highest numeric id + 1 when it has none; returns it. */
	public Map<String, String> insert(String table, Map<String, String> row) {
		if (row.get("id") == null || row.get("id").isEmpty()) {
			long max = 0;
			for (Map<String, String> r : rows(table)) {
				try {
					max = Math.max(max, Long.parseLong(r.get("id")));
				} catch (NumberFormatException e) {
					// a row without a numeric id
				}
			}
			row.put("id", String.valueOf(max + 1));
		}
		rows(table).add(row);
		return row;
	}

	/** Whether area areaId lies in (or is) the area topId, going up the parentId chain. */
	public boolean under(String areaId, String topId) {
		for (Map<String, String> a = find("area", "id", areaId); a != null; a = find("area", "id", a.get("parentId"))) {
			if (a.get("id").equals(topId)) {
				return true;
			}
		}
		return false;
	}

	/** Page pn (from 1) of ps rows; all rows when no pn is given. */
	public static <T> List<T> page(List<T> rows, String pn, String ps) {
		if (pn == null) {
			return rows;
		}
		int size = Integer.parseInt(ps);
		int from = Math.min(rows.size(), (Integer.parseInt(pn) - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}
}
