package org.elbeno.vcf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One INFO entry of a VCF record. Its value is typed by the header's ##INFO line for the key: a
 * Flag is Boolean.TRUE, Number=1 gives a single value and any other Number a List. A key that the
 * header does not declare keeps its text.
 */
public class VcfInfo {
  private final String key;
  private final Object val;

  VcfInfo(String entry, Map<String, VcfReader.InfoType> infoTypes) {
    int eq = entry.indexOf('=');
    key = eq < 0 ? entry : entry.substring(0, eq);
    // A key without '=' is a flag and gets null text.
    String text = eq < 0 ? null : entry.substring(eq + 1);
    VcfReader.InfoType infoType = infoTypes.get(key);
    // An undeclared key keeps its raw text, so XX=1,2 stays "1,2".
    if (infoType == null) {
      val = text;
    } else if (infoType.type.equals("Flag")) {
      val = Boolean.TRUE;
    } else if (infoType.number.equals("1")) {
      val = parse(text, infoType.type);
    } else {
      // Number=A, R, G or '.' all end up here and give a list even for one value;
      // CADD_SCALED=1.5,. gives [1.5f, null].
      List<Object> values = new ArrayList<>();
      for (String value : text.split(",")) values.add(parse(value, infoType.type));
      val = values;
    }
  }

  private static Object parse(String value, String type) {
    // '.' is the VCF missing value and becomes null whatever the type.
    if (value.equals(".")) return null;
    switch (type) {
      case "Integer":
        return Integer.valueOf(value);
      case "Float":
        return Float.valueOf(value);
      default: // String and Character
        return value;
    }
  }

  public String getKey() {
    return key;
  }

  public Object getVal() {
    return val;
  }
}
