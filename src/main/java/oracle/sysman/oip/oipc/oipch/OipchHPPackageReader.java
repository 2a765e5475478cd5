/*
 * Reads a whitespace-separated text file line by line and collects "name:version" strings.
 * readPackageDetails takes the first token, or the second when the first starts with '#', as the
 * name and the token after it as the version. It keeps the pair only when isVersionOK accepts the
 * version. The reader is closed in the finally block whether or not reading throws.
 */
package oracle.sysman.oip.oipc.oipch;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class OipchHPPackageReader {
    private OipchHPPackageReader() {
    }

    static Collection readPackageDetails(String sFile)
            throws
        IOException {
        BufferedReader reader = new BufferedReader(new FileReader(sFile));
        List oElements = new ArrayList();

        try {
            while (true) {
                String currentLine = reader.readLine();

                if (currentLine == null) {
                    break;
                }

                StringTokenizer st = new StringTokenizer(currentLine);

                // lines with fewer than three tokens carry no package entry
                if (st.countTokens() < 3) {
                    continue;
                }

                String name = st.nextToken();

                // a leading '#' token is skipped and the next token taken as the name
                if (name.startsWith("#")) {
                    // The line already has at least three tokens, so this call and the version
                    // read below always succeed; for "#foo bar 1.2" the result is "bar:1.2".
                    name = st.nextToken();
                }

                String version = st.nextToken();
                if (isVersionOK(version)) {
                    oElements.add(name + ":" + version);
                }
            }

        } finally {
            reader.close();
        }
        return oElements;
    }

    static boolean isVersionOK(String vers) {
        boolean rv = true;
        if (vers.indexOf("~") >= 0 || vers.indexOf("_") >= 0 ||
            vers.indexOf("-") >= 0)
            return false;
        StringTokenizer st = new StringTokenizer(vers, ".");
        // Only an empty string or one made only of dots, such as "..", gives zero tokens here.
        if (st.countTokens() < 1)
            return false;
        if (st.countTokens() == 1) {
            String token = st.nextToken();
            try {
                Integer.parseInt(token);
            } catch (NumberFormatException e) {
                rv = false;
            }
        } else {
            // the first component is not required to be numeric
            String token = st.nextToken();
            // Every later component must parse as an int: "B.11.23" passes, while "B.11.x" or a
            // component too large for an int fails; the loop goes on after a failure but rv stays
            // false.
            while (st.hasMoreTokens()) {
                 token = st.nextToken();
                try {
                    Integer.parseInt(token);
                } catch (NumberFormatException e) {
                    rv = false;
                }
            }
        }
        return rv;
    }
     
}
