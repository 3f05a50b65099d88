/*
 * Base class for tests: before each test it loads Flyway settings from a classpath properties
 * file, adds repeatable migrations and cleans the database.
 */
package ch.qualerex.flyway.core;

import java.io.InputStream;
import java.util.Properties;

import org.flywaydb.core.Flyway;
import org.junit.Before;

public abstract class AbstractRepeatableFlywayTest {
    protected Flyway flyway;

    @Before
    public void setup() throws Exception {
        init("derby.properties");
    }

    /**
     * Subclasses can call this with another properties file to target another database, which
     * replaces the flyway field.
     */
    protected void init(String propertiesFile) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(propertiesFile)) {
            properties.load(in);
        }
        flyway = new Flyway();
        flyway.configure(properties);
        RepeatableFlyway.configure(flyway);
        // Each test starts on an empty database.
        flyway.clean();
    }
}
