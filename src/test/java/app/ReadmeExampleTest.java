/*
 * Sets key size, tag size, hash type and variant on a holder and checks that buildHmacParameters
 * copies all four into the result.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.bridge.ComponentHolder;
import app.bridge.HmacParametersTag;
import org.junit.Test;

public class ReadmeExampleTest {
    @Test
    public void buildsHmacParametersFromAKind16Holder() throws Exception {
        // Casting null to HmacParametersTag selects that constructor overload; only the four
        // fields set below feed the build.
        ComponentHolder builder = new ComponentHolder((HmacParametersTag) null);
        builder.primary = 32;
        builder.secondary = 16;
        builder.tertiary = o8.HashType.SHA256;
        builder.quaternary = o8.HmacVariant.TINK;

        o8.HmacParams parameters = builder.buildHmacParameters();

        assertEquals(32, parameters.keySize);
        assertEquals(16, parameters.tagSize);
        assertSame(o8.HashType.SHA256, parameters.hash);
        assertSame(o8.HmacVariant.TINK, parameters.variant);
    }
}
