package zenrero;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rule that marks a generated test line -auto instead of -manual. */
class TestsNotConfiguredTest {
    @Test
    void placeholdersAndKeywordValuesNeedTheUser() {
        TestsNotConfigured tnc = new TestsNotConfigured();
        ArrayList keywords = new ArrayList(List.of("none"));
        assertFalse(tnc.hasUnConfiguredParam("-manual, -host web1 -port 80", keywords));
        assertTrue(tnc.hasUnConfiguredParam("-manual, -host web1 -password $password", keywords));
        assertTrue(tnc.hasUnConfiguredParam("-manual, -host web1 -user NONE", keywords));
    }
}
