// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
// A scope expression: Function("value") terms joined by " and ", e.g. Domain("d") and Server("s").
package oracle.wsm.identifier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionFactory {

  private static final Pattern TERM = Pattern.compile("(\\w+)\\(\"([^\"]*)\"\\)");

  /** @param context not used by this stand-in */
  public static Map<String, String> parseScopeExpression(String expression, Object context) {
    Map<String, String> terms = new LinkedHashMap<String, String>();
    Matcher matcher = TERM.matcher(expression);
    while (matcher.find()) {
      terms.put(matcher.group(1), matcher.group(2));
    }
    return terms;
  }

  public static String generateScopeExpression(Map<String, String> terms) {
    StringBuilder expression = new StringBuilder();
    for (Map.Entry<String, String> term : terms.entrySet()) {
      expression.append(expression.length() == 0 ? "" : " and ")
          .append(term.getKey()).append("(\"").append(term.getValue()).append("\")");
    }
    return expression.toString();
  }
}
