/*
 * Runs the inherited migrate goal on a Flyway instance first passed to RepeatableFlyway.configure.
 */
package ch.qualerex.flyway.maven;

import ch.qualerex.flyway.core.RepeatableFlyway;

import org.flywaydb.core.Flyway;
import org.flywaydb.maven.MigrateMojo;

/**
 * Repeatable extension for the migrate Mojo.
 *
 * @goal migrate
 */
@SuppressWarnings("deprecation")
public class RepeatableMigrateMojo extends MigrateMojo {

	@Override
	protected void doExecute(Flyway flyway) throws Exception {
		// Order matters: the parent migration must receive the instance after it has been
		// configured.
		RepeatableFlyway.configure(flyway);
		super.doExecute(flyway);
	}
}
