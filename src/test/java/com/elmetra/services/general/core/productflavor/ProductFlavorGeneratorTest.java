/*
 * Runs the product flavor generator's main entry point and checks what it writes under
 * target/productflavor. Every ProductFlavor gets a strings.xml holding its pro product, channel
 * and brand IDs and its access keys. Only one flavor gets a Dp.kt: a copy of the source file with
 * its MODEL value replaced. The test deletes earlier output first and checks that the source file
 * itself is left unchanged.
 */
package com.elmetra.services.general.core.productflavor;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductFlavorGeneratorTest {

    @Test
    public void mainWritesEveryFlavorsValuesThenDpKtForOneFlavorUnderTarget() throws Exception {
        Path out = Path.of("target/productflavor");
        // Output left by an earlier run would let the existence checks pass even if main wrote
        // nothing.
        if (Files.exists(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                // In reverse order a directory's entries come before the directory, so files are
                // deleted before the folders that hold them; File.delete fails on a non-empty
                // folder.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Path dp = Path.of("src/main/java/com/elmetra/services/general/util/Dp.kt");
        // The source is read before main runs, so the last assertion can show main did not modify
        // it.
        String source = Files.readString(dp);

        ProductFlavorGeneratorKt.main();

        for (ProductFlavor flavor : ProductFlavor.values()) {
            String xml = Files.readString(out.resolve(flavor.name() + "/values/strings.xml"));
            assertTrue(xml.contains("<string name=\"product_id_pro\" translatable=\"false\">" + flavor.getProductId().getPro() + "</string>"));
            assertTrue(xml.contains("<string name=\"channel_id_pro\" translatable=\"false\">" + flavor.getChannelId().getPro() + "</string>"));
            assertTrue(xml.contains("<string name=\"brand_id_pro\" translatable=\"false\">" + flavor.getBrandId().getPro() + "</string>"));
            assertTrue(xml.contains("<string name=\"access_key_pro\" translatable=\"false\">" + flavor.getAccessKey().getPro() + "</string>"));
            assertTrue(xml.contains("<string name=\"access_secret_key_pro\" translatable=\"false\">" + flavor.getAccessSecretKey().getPro() + "</string>"));
            // Comparing two booleans asserts both directions: the Dp.kt exists for that one flavor
            // and is absent for every other.
            assertEquals(flavor == ProductFlavor.Toptech_RTK2831_2841_Public, Files.exists(out.resolve(flavor.name() + "/Dp.kt")));
        }
        // replaceFirst changes only the first MODEL assignment; \w+ matches letters, digits and
        // underscores, so the whole quoted value is replaced.
        assertEquals(source.replaceFirst("MODEL = \"\\w+\"", "MODEL = \"Toptech_RTK2831_2841_Public\""),
                Files.readString(out.resolve("Toptech_RTK2831_2841_Public/Dp.kt")));
        assertEquals(source, Files.readString(dp)); // src/ stays as it is
    }
}
