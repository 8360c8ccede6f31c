// Stand-in for the app's SOAP server (not the real thing): tolerant JSON reader and plain JSON writer.
// Reads objects as LinkedHashMap, arrays as ArrayList, every scalar as its text (null for null).
// Tolerates what the app sends: missing commas ("}{"), unescaped quotes and backslashes in values.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Running out of input closes the open object or array with what has been read so far, where a
 * strict JSON reader rejects the text; peek gives 0 at the end of the text.
 */
final class Json
{
	private final String m_s;
	private int m_i;

	private Json(String s)
	{
		m_s = s;
	}

	static Object parse(String s)
	{
		if (s == null || s.trim().isEmpty())
		{
			return null;
		}
		return new Json(s).value();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> object(String s)
	{
		Object o = parse(s);
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	private char peek()
	{
		while (m_i < m_s.length() && Character.isWhitespace(m_s.charAt(m_i)))
		{
			m_i++;
		}
		return m_i < m_s.length() ? m_s.charAt(m_i) : 0;
	}

	private Object value()
	{
		char c = peek();
		if (c == '{' || c == '[')
		{
			m_i++;
			Map<String, Object> map = new LinkedHashMap<>();
			List<Object> list = new ArrayList<>();
			char end = c == '{' ? '}' : ']';
			for (;;)
			{
				char d = peek();
				if (d == ',')
				{
					m_i++;
					continue;
				}
				if (d == end || d == 0)
				{
					m_i++;
					return c == '{' ? map : list;
				}
				if (c == '[')
				{
					list.add(value());
					continue;
				}
				// Any value can serve as a key, so unquoted keys as in {a:1} are read, and a
				// missing ':' is passed over, both of which strict JSON refuses.
				String key = String.valueOf(value());
				if (peek() == ':')
				{
					m_i++;
				}
				map.put(key, value());
			}
		}
		if (c == '"')
		{
			return string();
		}
		int start = m_i;
		while (m_i < m_s.length() && ",:}] \t\r\n".indexOf(m_s.charAt(m_i)) < 0)
		{
			m_i++;
		}
		String t = m_s.substring(start, m_i);
		if (t.isEmpty() && m_i < m_s.length())
		{
			m_i++;	// a stray ':' or similar: skip it
		}
		return "null".equals(t) ? null : t;
	}

	// A quote ends the string only if what follows can follow a string; else it is part of the text.
	private boolean endsAt(int j)
	{
		while (j < m_s.length() && Character.isWhitespace(m_s.charAt(j)))
		{
			j++;
		}
		if (j >= m_s.length() || ":}]".indexOf(m_s.charAt(j)) >= 0)
		{
			return true;
		}
		if (m_s.charAt(j) != ',')
		{
			return false;
		}
		j++;
		while (j < m_s.length() && Character.isWhitespace(m_s.charAt(j)))
		{
			j++;
		}
		return j >= m_s.length() || "\"{[".indexOf(m_s.charAt(j)) >= 0;
	}

	private String string()
	{
		StringBuilder sb = new StringBuilder();
		m_i++;
		while (m_i < m_s.length())
		{
			char c = m_s.charAt(m_i++);
			if (c == '"' && endsAt(m_i))
			{
				break;
			}
			if (c == '\\' && m_i < m_s.length() && "\"\\/bfnrtu".indexOf(m_s.charAt(m_i)) >= 0)
			{
				char e = m_s.charAt(m_i++);
				if (e == 'u' && m_i + 4 <= m_s.length())
				{
					c = (char) Integer.parseInt(m_s.substring(m_i, m_i + 4), 16);
					m_i += 4;
				}
				else
				{
					c = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(e) < 0 ? 0 : "\"\\/bfnrt".indexOf(e));
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	static String write(Object o)
	{
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o)
	{
		if (o instanceof Map)
		{
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
			{
				sb.append(sep);
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		}
		else if (o instanceof List)
		{
			sb.append('[');
			String sep = "";
			for (Object e : (List<?>) o)
			{
				sb.append(sep);
				write(sb, e);
				sep = ",";
			}
			sb.append(']');
		}
		else if (o == null || o instanceof Number || o instanceof Boolean)
		{
			sb.append(o);
		}
		else
		{
			sb.append('"');
			for (char c : o.toString().toCharArray())
			{
				if (c == '"' || c == '\\')
				{
					sb.append('\\').append(c);
				}
				else if (c < 0x20)
				{
					sb.append(String.format("\\u%04x", (int) c));
				}
				else
				{
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
