import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.form.StandInFormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.pmgt.pmas.business.helper.ProjectExecstatusHelper;

/**
 * Saves the bills of a CSV file, puts the given project into a view and runs the check before its financial close.
 * Usage: java -cp target/classes examples/CheckReferenceExample.java BILLS.csv [PROJECT_ID]
 */
public class CheckReferenceExample {

    private static final String[] PROPERTIES = {"billno", "project", "billstatus", "paydirection", "sourcetype"};

    public static void main(String[] args) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8);
        // Skips the first line as a header; each later line is entity number, display name, then
        // the five properties in PROPERTIES order.
        for (String line : lines.subList(1, lines.size())) {
            // The limit -1 keeps trailing empty cells, so a row ending in an empty source type
            // still has seven cells and cells[6] exists.
            String[] cells = line.split(",", -1);
            DynamicObject bill = new DynamicObject(new DynamicObjectType(cells[0], cells[1]));
            for (int i = 0; i < PROPERTIES.length; i++) {
                String cell = cells[i + 2];
                if (!cell.isEmpty()) {
                    // Empty cells stay unset rather than empty strings; the project is parsed to a
                    // Long to match the numeric ids the tests store.
                    bill.set(PROPERTIES[i], "project".equals(PROPERTIES[i]) ? (Object) Long.valueOf(cell) : cell);
                }
            }
            BusinessDataServiceHelper.save(bill);
        }

        StandInFormView view = new StandInFormView();
        // Without PROJECT_ID the project field stays empty; the tests expect the check then to
        // return false with no tip.
        if (args.length > 1) {
            DynamicObject project = new DynamicObject(new DynamicObjectType("project", "Project"));
            project.set("id", Long.valueOf(args[1]));
            view.getModel().setValue("project", project);
        }
        // An explicit UTF-8 stream with autoflush keeps the Chinese tips readable whatever the
        // default charset is.
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        out.println(ProjectExecstatusHelper.checkReference(view));
        view.getTips().forEach(out::println);
    }
}
