/*
 * Checks that SRT.main prints a blank service request template that ServiceRequestTemplate can
 * parse back. System.out is swapped for a UTF-8 buffer during the call and restored in finally, so
 * output printed later still reaches the console even if main throws. The parsed operation has to
 * hold the placeholder grade, one input, one output, and '#' placeholders in positions three to
 * five of its first QoS entry.
 */
package org.zenvaro.cse.act;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.act.xservices.rt.metaset.MetasetBuilderFactory;
import org.junit.Test;
import org.zenvaro.cse.act.request.publish.RequestOperation;
import org.zenvaro.cse.act.request.publish.ServiceRequestTemplate;
import org.zenvaro.cse.act.toolkit.SRT;

/** SRT main prints a blank service request template that the registry can read. */
public class SrtTemplateTest {
	@Test
	public void printsABlankServiceRequestTemplate() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			SRT.main(new String[0]);
		} finally {
			System.setOut(out);
		}

		ServiceRequestTemplate template = new ServiceRequestTemplate(MetasetBuilderFactory.newInstance()
				.newMetsetBuilder().parse(new ByteArrayInputStream(printed.toByteArray())));
		RequestOperation operation = template.operation;
		assertEquals("Exact/Fuzzy", operation.Grade);
		assertEquals(1, operation.inputList.size());
		assertEquals(1, operation.outputList.size());
		// subList(3, 6) takes the entries at indexes 3, 4 and 5.
		assertEquals("[#, #, #]", java.util.Arrays.asList(operation.QoSList.get(0)).subList(3, 6).toString());
	}
}
