/*
 * Checks that BaseDaoBatis gives out MyBatis mappers tied to the session templates in the context
 * for the simple, batch and reuse executor types. All of them write to and read from one database
 * holding a note table. The mapper is added once, to the simple template's configuration, and the
 * test relies on the other templates seeing it. The context is closed and cleared afterwards so
 * later tests can start their own.
 */
package com.zenrora.infrastructure.da;

import static org.junit.Assert.assertEquals;

import com.zenrora.infrastructure.context.ContextService;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class BaseDaoBatisTest {

	public interface NoteMapper {
		@Insert("insert into note (id, text) values (#{id}, #{text})")
		int insert(@Param("id") int id, @Param("text") String text);

		@Select("select text from note where id = #{id}")
		String text(int id);
	}

	@Test
	public void mappersComeFromTheSessionTemplatesByExecuteType() {
		ContextService.init("infrastructure-context.xml");
		try {
			BaseDaoBatis dao = new BaseDaoBatis() {
			};
			// Registers the annotated mapper once, through the simple template's configuration.
			dao.sqlsession(BaseDaoBatis.EXECUTE_TYPE_SIMPLE).getConfiguration().addMapper(NoteMapper.class);
			// The batch insert's count is not checked; the later select shows the row was written.
			dao.getMapper(NoteMapper.class, BaseDaoBatis.EXECUTE_TYPE_BATCH).insert(1, "batch");
			assertEquals(1, dao.getMapper(NoteMapper.class, BaseDaoBatis.EXECUTE_TYPE_REUSE).insert(2, "reuse"));
			// getMapper without an executor type is used for the reads of both rows.
			assertEquals("batch", dao.getMapper(NoteMapper.class).text(1));
			assertEquals("reuse", dao.getMapper(NoteMapper.class).text(2));
		} finally {
			((ConfigurableApplicationContext) ContextService.getContext()).close();
			new ContextService().destory();
		}
	}
}
