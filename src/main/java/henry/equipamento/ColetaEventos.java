/*
 * Collects punch-clock events from the equipment in chunks, starting at an NSR, and builds an AFD
 * file from them. It fetches chunks with retries and parses each fixed-width record by its type
 * digit. Records are appended to a timestamp-named temporary file, while the header is updated and
 * per-type counters kept. When the run was not terminated, the AFD is written as header, then the
 * temporary lines, then a trailer with the counters. The temporary file is then deleted, an
 * outcome event is sent and progress is set to -100.
 */
package henry.equipamento;

import henry.equipamento.estruturas.REP.AFD.Evento;
import henry.equipamento.estruturas.REP.AFD.EventoAjuste;
import henry.equipamento.estruturas.REP.AFD.EventoCabecalho;
import henry.equipamento.estruturas.REP.AFD.EventoEmpregador;
import henry.equipamento.estruturas.REP.AFD.EventoPonto;
import henry.equipamento.estruturas.REP.AFD.EventoTrailer;
import henry.equipamento.estruturas.REP.AFD.EventoUsuarioREP;
import henry.equipamento.eventos.Eventos;
import henry.equipamento.eventos.ProgressoObserver;
import henry.exp.estruturas.Empregador;
import henry.util.Arquivos;
import henry.util.HenryUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ColetaEventos extends Coleta{
	/**
	 * Default starting NSR, zero-padded to nine digits, used when no start is given.
	 */
	private static final String NSR_INICIAL = "000000001";
	private static final int    ERRO_COLETA = -100;
	private String afd;
	private String nsr;
	private Empregador empregador;

	public ColetaEventos(Equipamento7xImpl equipamento, ProgressoObserver progresso, String afd, String nsrInicial, Empregador empregador){
		super(equipamento, progresso);

    	try {
    		this.afd = afd;
    		this.nsr = nsrInicial;
    		this.empregador = empregador;

    		log.debug("Instanciando coleta de eventos");
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	public ColetaEventos(Equipamento7xImpl equipamento, ProgressoObserver progresso, String afd){
		super(equipamento, progresso);

    	try {
    		this.afd = afd;
    		this.nsr = NSR_INICIAL;
    		this.empregador = null;

    		log.debug("Instanciando coleta de eventos");
		} catch (Exception e) {
			log.error(e);
		}
	}

	private String lerEvento(String nsr){
		try {
			char acRx[] = null;
			// Makes up to three attempts and stops at the first non-null reply.
			for(int iTentativas = 0; acRx == null && iTentativas < 3; iTentativas++){
				acRx = super.getEquipamento().lerEvento(nsr);
			}
			
			if(acRx == null){
				return null;
			}

			String sDados = "";
			
			// The reply's last char is left out of the returned string.
			for (int i = 0; i < acRx.length-1; i++) {
				sDados+=String.valueOf(acRx[i]);
			}

			return sDados;
		} catch (Exception e) {
			log.error(e);
		}

		return null;
	}

	@Override
	public void run(){
		int iQtdeColetados = 0;
		// Throws NumberFormatException for a non-numeric start, before the try, so no outcome
		// event is sent.
		int iNsrInicial = Integer.valueOf(nsr);
		boolean bResultado = false;
		boolean bErro = false;
		File fTemporario = new File(Arquivos.getCurrentAppDir() + System.currentTimeMillis());

		super.getProgresso().setProgresso(-1);

		try {
			int aiContadores[] = new int[4];

			boolean bParar = false;
			EventoCabecalho ecCabecalho = new EventoCabecalho();
			int iTentativas = 0;

			long lIdRep = -1;
			do{
				lIdRep = super.getEquipamento().receberNumeroSerial();
				iTentativas++;
			}while(lIdRep < 0 && iTentativas < 3);
			
			ecCabecalho.setIdREP(String.valueOf(lIdRep));
			
			if(empregador != null)
				ecCabecalho.setEmpregador(empregador);

			if(lIdRep<0) {
				log.debug("Número serial do equipamento é inválido - " + lIdRep);
				bParar = true;
				bErro = true;
			}

			iTentativas = 0;
			do{
				char acRx[] = null;
				String sDados = "";
				String sTempStr = "";

				// iTentativas is shared across chunks and is reset only after a chunk parses
				// cleanly, so three failed fetches in a row end the run with bErro.
				while (acRx == null && iTentativas < 3){
					acRx = super.getEquipamento().coletaEventosREP(nsr);
					iTentativas++;
				}
				
				int iReadBytes=0;

				if(acRx == null){
					bParar = true;
					bErro = true;

					break;
				}
				
				log.debug("Tratando dados AFD");
				
				// Skips the first two chars of the reply and maps control chars to spaces so the
				// record offsets stay aligned.
				for (int i = 2; i < acRx.length; i++){
					sDados += String.valueOf(acRx[i]<' '?' ':acRx[i]);
				}

				log.debug(sDados);

				if(sDados.equals("")){
					// Sem eventos novos: o arquivo temporário existe, ainda que vazio
					fTemporario.createNewFile();
					bParar = true;
				}
				
				if(!super.isTerminar()){
					boolean bErroPacote = false;

					// Each pass needs at least 34 chars left, enough for the NSR and type before
					// the record length is known.
					for (int i = 0; i + (9 + 25) <= sDados.length();) {
						String sAux = sDados.substring(i, i + 9);
						// A 'þ' inside the NSR field marks the end of valid data, so the rest of
						// the chunk is dropped.
						if(sAux.contains(String.valueOf('\u00fe'))){
							sDados = sDados.substring(0, i);
							bParar = true;
							break;
						}

						i+=9;

						int iIdReg = Integer.valueOf(sDados.substring(i, i+1));
						i+=1;

						Evento evento = new EventoPonto();
						switch (iIdReg) {
						case EventoEmpregador.ID:
							evento = new EventoEmpregador();
							break;
						case EventoPonto.ID:
							evento = new EventoPonto();
							break;
						case EventoAjuste.ID:
							evento = new EventoAjuste();
							break;
						case EventoUsuarioREP.ID:
							evento = new EventoUsuarioREP();
							break;
						default:
							bErroPacote = true;
						}

						if(bErroPacote){
							break;
						}
						
						// volta ao início do registro (NSR + tipo)
						i-=10;

						if(i+evento.getLength() <= sDados.length()){
							// The counter index is the type ID minus 2, so IDs 2–5 map to slots
							// 0–3.
							aiContadores[iIdReg-2]++;
							String sEventoStr = sDados.substring(i, i+evento.getLength());
							evento.carregar(sEventoStr);
							// The next fetch starts after this record; an NSR of 41 gives
							// "000000042".
							nsr = HenryUtil.preencheZeroEsquerda(evento.getNSR() + 1, 9);

							iQtdeColetados++;

							// Discards records whose NSR is lower than expected, so each one is
							// counted once. With a start of 5 and 3 collected, an NSR of 6 gives
							// 7, and 5+3 > 7 drops it.
							if(iNsrInicial + iQtdeColetados > Integer.valueOf(nsr)){
								iQtdeColetados--;
								aiContadores[iIdReg-2]--;
							}else{
								log.debug("Evento coletado - " + sEventoStr);

								ecCabecalho.atualizar(evento);

								sTempStr += sEventoStr + "\r\n";
								iReadBytes += sEventoStr.length() + 2;
							}

							i+=evento.getLength();
						}else{
							log.debug("Faltaram dados");

							// Truncating to i ends the for loop after the continue, once the
							// single record has been fetched through lerEvento.
							sDados = sDados.substring(0, i);
							String sStrTemp = lerEvento(nsr);
							if(sStrTemp == null || sStrTemp.equals("")){
								bErro = true;
								bParar = true;
							}else{
								evento.carregar(sStrTemp);
								nsr = HenryUtil.preencheZeroEsquerda(evento.getNSR() + 1, 9);
								aiContadores[iIdReg-2]++;
								iQtdeColetados++;
								ecCabecalho.atualizar(evento);

								sTempStr += sStrTemp + "\r\n";
								iReadBytes += sStrTemp.length() + 2;
								
								continue;
							}
						}
					}

					if(!bErroPacote){
						if(iReadBytes>0){
							// Removes the trailing "\r\n" added after the last record in the
							// chunk.
							sTempStr = sTempStr.substring(0, iReadBytes-2);
							Arquivos.writeFileln(fTemporario.getAbsolutePath(), sTempStr, true);
						}

						iTentativas = 0;
						Thread.sleep(500L);

						if(bParar)
							break;
					}else{
						bParar = true;
						bErro = true;
						
						break;
					}
				}else{
					iQtdeColetados = 0;
					break;
				}
			}while(true);

			// A run stopped by terminar writes no AFD; the temporary file is still deleted below.
			if(!super.isTerminar()){
				log.debug("Criando arquivo AFD");
				
				log.debug("Gerando cabeçalho");
				Arquivos.writeFileln(afd, ecCabecalho.geraLinha(), false);

				log.debug("Gravando dados");
				BufferedReader brReader = new BufferedReader(new FileReader(fTemporario));
				String sLine;
				while ((sLine = brReader.readLine()) != null) {
					Arquivos.writeFileln(afd, sLine, true);
				}

				log.debug("Gerando trailer");
				EventoTrailer trailer = new EventoTrailer(aiContadores[0], aiContadores[1], aiContadores[2], aiContadores[3]);
				Arquivos.writeFile(afd, trailer.geraLinha(), true);

				bResultado = true;

				brReader.close();
			}
		} catch(Exception e){
			log.error(e);

			// On any failure the partial AFD is removed so no incomplete file remains.
			new File(afd).delete();
		}

		if(fTemporario.delete()){
			log.debug("Arquivo temporário da coleta deletado");
		}else
			log.error("Falha ao deletar arquivo temporário da coleta");

		// A written AFD with bErro reports that it finished with errors. No AFD on a run that was
		// not terminated reports a collection error. Every other case, including termination,
		// reports normal completion.
		if(bResultado && bErro){
			super.getEquipamento().performAction(Eventos.getEvento(super.getEquipamento(), Eventos.EVT_COLETA_FINALIZADA_ERRO, iQtdeColetados));
		}else if(!bResultado && !super.isTerminar()){
			super.getEquipamento().performAction(Eventos.getEvento(super.getEquipamento(), Eventos.EVT_ERRO_COLETA, iQtdeColetados));
		}else{
			super.getEquipamento().performAction(Eventos.getEvento(super.getEquipamento(), Eventos.EVT_COLETA_FINALIZADA, iQtdeColetados));
		}
		
		// Progress is set to -100 at the end in every case; it started at -1.
		super.getProgresso().setProgresso(ERRO_COLETA);
	}
}
