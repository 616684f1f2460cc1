// Part of the platform stand-in (stands in for the video platform's server): reads the plain data
// file /standin/platform-data.txt, one "kind | name=value | ..." record per line.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlatformData {

    /** One record: its kind and its values in file order. */
    static final class Rec {
        final String kind;
        final Map<String, String> v = new LinkedHashMap<String, String>();

        Rec(String kind) {
            this.kind = kind;
        }

        String s(String name) {
            String x = v.get(name);
            return x == null ? "" : x;
        }

        int i(String name, int dflt) {
            String x = v.get(name);
            if (x == null || x.trim().length() == 0) {
                return dflt;
            }
            return Integer.parseInt(x.trim());
        }

        double d(String name) {
            return Double.parseDouble(s(name).trim());
        }

        long l(String name) {
            return Long.parseLong(s(name).trim());
        }

        boolean b(String name) {
            String x = s(name).trim();
            return x.equals("1") || x.equalsIgnoreCase("true");
        }
    }

    final List<Rec> records = new ArrayList<Rec>();

    /** Reads the file, putting the running addresses in for @HOST@, @PORT@ and @HTTPPORT@. */
    static PlatformData load(String resource, String host, int port, int httpPort) throws Exception {
        InputStream in = PlatformData.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing " + resource);
        }
        PlatformData data = new PlatformData();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            line = line.replace("@HOST@", host).replace("@PORT@", String.valueOf(port))
                    .replace("@HTTPPORT@", String.valueOf(httpPort));
            String[] parts = line.split("\\|");
            Rec rec = new Rec(parts[0].trim());
            for (int k = 1; k < parts.length; k++) {
                String p = parts[k].trim();
                int eq = p.indexOf('=');
                if (eq > 0) {
                    rec.v.put(p.substring(0, eq).trim(), p.substring(eq + 1).trim());
                }
            }
            data.records.add(rec);
        }
        r.close();
        return data;
    }

    List<Rec> all(String kind) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec r : records) {
            if (r.kind.equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }

    Rec find(String kind, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Rec r : records) {
            if (r.kind.equals(kind) && value.equals(r.v.get(key))) {
                return r;
            }
        }
        return null;
    }

    Rec first(String kind) {
        List<Rec> l = all(kind);
        return l.isEmpty() ? new Rec(kind) : l.get(0);
    }
}
