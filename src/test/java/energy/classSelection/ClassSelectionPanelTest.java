/*
 * Builds class selection panels that search subclasses of the abstract domain model and checks the
 * resulting selection: a named concrete subclass stays selected, while the abstract class itself,
 * or a null value with null allowed, leaves an empty string as the selection.
 */
package energy.classSelection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import energy.domain.DefaultDomainModelHydrogen;
import energy.optionModel.AbstractDomainModel;

class ClassSelectionPanelTest {

	@Test
	void scanFindsConcreteSubclassesOnly() {
		String hydrogen = DefaultDomainModelHydrogen.class.getName();
		ClassSelectionPanel panel = new ClassSelectionPanel(AbstractDomainModel.class, hydrogen, null, "<html>x</html>", false);
		assertEquals(hydrogen, panel.getClassSelected());
		// the searched (abstract) class itself is not offered
		ClassSelectionPanel panelBase = new ClassSelectionPanel(AbstractDomainModel.class, AbstractDomainModel.class.getName(), null, "", false);
		assertEquals("", panelBase.getClassSelected());
		// with allowNull, no current value selects "no class"
		ClassSelectionPanel panelNull = new ClassSelectionPanel(AbstractDomainModel.class, null, null, "", true);
		assertEquals("", panelNull.getClassSelected());
	}
}
